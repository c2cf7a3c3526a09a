/*
 * Checks the payment list screen with no network. A hand-built UI info goes through
 * PaymentOptionsBuilder into a UI config, PaymentActivity.startPayment records the start intent on
 * a host, and that intent is built into the list activity. Tests lay the list out, read row
 * labels, click rows and check the intents they start, feed results back and decode the list's own
 * result with createPaymentResult. The wallet tests use static flags and launch lists on
 * GooglePayWallet and SamsungPayWallet, which all tests share, so they are reset after each test.
 */
package paymentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.payment.ui2.PaymentOptionsBuilder;
import app.payment.ui2.PaymentUiConfig;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetUIInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.Bank;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CardPeriodInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditCard;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.FlexibleInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.MerchantCardType;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.PaymentTypeList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.UnionPayInfo;
import tw.com.lanrifen.paymentgatewaykit.core.atm.ATMPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.CvsType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentUiType;
import tw.com.lanrifen.paymentgatewaykit.manager.CallbackStatus;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;
import tw.com.lanrifen.paymentgatewaykit.manager.SDKCreatePayment;
import wallet.GooglePayWallet;
import wallet.SamsungPayWallet;

@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {

    @After
    public void resetWallets() {
        // These fields are static, so a value left by one test would change what the next test
        // sees.
        GooglePayWallet.available = false;
        GooglePayWallet.launches.clear();
        SamsungPayWallet.available = false;
        SamsungPayWallet.launches.clear();
    }

    /** A UI info enabling every type; redeem and the type flags are changed by the tests. */
    private static ResGetUIInfo uiInfo() {
        // Every type flag is 1, so the full list has seven rows; tests set flags to 0 to drop
        // entries.
        ResGetUIInfo info = new ResGetUIInfo();
        info.RtnCode = 1;
        info.PaymentUIType = 2;
        info.TotalAmount = 1500;
        info.PaymentTypeList = new PaymentTypeList();
        PaymentTypeList t = info.PaymentTypeList;
        t.CreditCard = t.CreditInstallment = t.FlexibleInstallment = t.UnionPay = t.ATM = t.CVS = t.Barcode = 1;
        info.MerchantCardType = new MerchantCardType();
        info.MerchantCardType.VMJ = 3;
        info.Redeem = "0";
        info.CardList = new CreditCard[0];
        info.CardPeriodInfo = new CardPeriodInfo();
        info.CreditInstallmentInfoList = new CreditInstallmentInfoList[0];
        info.FlexibleInstallmentInfoList = new FlexibleInstallmentInfoList[0];
        info.ATMInfo = new ATMInfo();
        info.ATMInfo.PayToken = "atm-token";
        Bank bank = new Bank();
        bank.Code = "013";
        bank.Name = "Bank";
        info.ATMInfo.BankList = new Bank[]{bank};
        info.CVSInfo = new CVSInfo();
        info.CVSInfo.PayToken = "cvs-token";
        info.BarcodeInfo = new BarcodeInfo();
        info.BarcodeInfo.PayToken = "barcode-token";
        info.UnionPayInfo = new UnionPayInfo();
        info.UnionPayInfo.PayToken = "union-token";
        return info;
    }

    /** Opens the list the way createPayment does for UI type 2: PaymentActivity.startPayment. */
    private static PaymentActivity openList(ResGetUIInfo info) {
        // A new host for each call keeps started-intent lists from carrying over between lists.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // startPayment takes a fragment as well as the activity, so a view-less one is added and
        // committed at once with commitNow.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "merchant").commitNow();
        PaymentUiConfig config = new PaymentOptionsBuilder(info, "token", LanguageCode.zh_TW, false, "Order 42")
                .buildUiConfig(host, new SDKCreatePayment());
        PaymentActivity.startPayment(host, fragment, PaymentUiType.paymentList, config, 9);
        // The list is started for a result, and its intent is rebuilt into a running
        // PaymentActivity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // Runs work posted during setup before tests read the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<View> rows(PaymentActivity activity) {
        ListView list = activity.findViewById(R.id.itemList);
        // Height 4000 leaves room for all seven rows; a ListView creates views only for rows that
        // fit, so a shorter height would leave later rows out of getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> labels(PaymentActivity activity) {
        List<String> labels = new ArrayList<>();
        for (View row : rows(activity)) {
            labels.add(((TextView) row.findViewById(R.id.paymentOptionText)).getText().toString());
        }
        return labels;
    }

    private static CreatePaymentCallbackData resultOf(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // A one-slot array lets the lambda store the reply; got[0] stays null if the callback has
        // not run by the time createPaymentResult returns.
        final CreatePaymentCallbackData[] got = new CreatePaymentCallbackData[1];
        PaymentkitManager.createPaymentResult(activity, shadow.getResultCode(), shadow.getResultIntent(),
                data -> got[0] = data);
        return got[0];
    }

    @Test
    public void listShowsOrderAndEnabledTypesInOrderAndEachEntryOpensItsScreen() {
        PaymentActivity activity = openList(uiInfo());

        // The label comes from the "Order 42" passed to the builder, and TotalAmount 1500 is
        // expected with a thousands separator as "1,500".
        assertEquals("Order 42", ((TextView) activity.findViewById(R.id.paymentLabel)).getText().toString());
        assertEquals("1,500", ((TextView) activity.findViewById(R.id.paymentAmount)).getText().toString());
        // The progress overlay must be hidden once the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLayout).getVisibility());
        // The order is fixed: the four card types, then ATM, CVS code and CVS barcode.
        assertEquals(Arrays.asList(
                activity.getString(R.string.pg_sdk_payment_type_credit_card_once_for_all),
                activity.getString(R.string.pg_sdk_payment_type_credit_card_installment),
                activity.getString(R.string.pg_sdk_payment_type_credit_card_flexible_installment),
                activity.getString(R.string.pg_sdk_payment_type_union_pay),
                activity.getString(R.string.pg_sdk_payment_type_atm),
                activity.getString(R.string.pg_sdk_payment_type_cvs_code),
                activity.getString(R.string.pg_sdk_payment_type_cvs_barcode)), labels(activity));

        // Each entry pairs the screen a row opens with the extra that tells it what to do and, for
        // enum extras, the expected value; null means only the extra's presence is checked, as for
        // ATMData.
        Object[][] expected = {
                {CreditCardActivity.class, "CreditCardPaymentType", InstallmentType.ONE},
                {CreditCardActivity.class, "CreditCardPaymentType", InstallmentType.INSTALLMENT},
                {CreditCardActivity.class, "CreditCardPaymentType", InstallmentType.FLEXIBLE_INSTALLMENT},
                {CreditCardActivity.class, "CreditCardPaymentType", InstallmentType.UNION_PAY},
                {ATMPaymentActivity.class, "ATMData", null},
                {CVSPaymentActivity.class, "CVSType", CvsType.CVS_CODE},
                {CVSPaymentActivity.class, "CVSType", CvsType.CVS_BARCODE}};
        List<View> rows = rows(activity);
        for (int i = 0; i < expected.length; i++) {
            rows.get(i).performClick();
            // getNextStartedActivityForResult removes the intent it returns, so each round sees
            // only the screen its own click started.
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            // Every payment screen gets the order data and the callback extra.
            assertTrue(started.hasExtra("OrderData") && started.hasExtra("SDKCallBack"));
            if (expected[i][2] != null) {
                assertEquals(expected[i][2], started.getSerializableExtra((String) expected[i][1]));
            } else {
                assertTrue(started.hasExtra((String) expected[i][1]));
            }
        }
    }

    @Test
    public void redeemRenamesTheOneTimeEntryAndDisabledTypesAreLeftOut() {
        ResGetUIInfo info = uiInfo();
        // Redeem "1" with CreditCard still enabled renames the one-time entry. The five types set
        // to 0 drop out, which leaves two rows.
        info.Redeem = "1";
        info.PaymentTypeList.CreditInstallment = info.PaymentTypeList.FlexibleInstallment = 0;
        info.PaymentTypeList.UnionPay = info.PaymentTypeList.ATM = info.PaymentTypeList.Barcode = 0;
        PaymentActivity activity = openList(info);

        assertEquals(Arrays.asList(
                activity.getString(R.string.pg_sdk_payment_type_credit_card_redeem_rewards),
                activity.getString(R.string.pg_sdk_payment_type_cvs_code)), labels(activity));
    }

    @Test
    public void cancelAsksAndConfirmingReturnsTheExitResult() {
        PaymentActivity activity = openList(uiInfo());

        // The title bar's back icon asks first; the negative button closes the dialog and keeps
        // the list open.
        activity.titleBar.leftImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Back asks again with a new dialog, which must be showing.
        activity.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Leaving through the dialog is still RESULT_OK; the Exit status inside the reply tells it
        // apart from a payment.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CallbackStatus.Exit, resultOf(activity).getCallbackStatus());
    }

    @Test
    public void aPaymentScreensOkResultIsHandedOnAndOtherResultsKeepTheList() {
        PaymentActivity activity = openList(uiInfo());
        List<View> rows = rows(activity);
        // Row 4 is ATM in the full list.
        rows.get(4).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A canceled result with an empty intent leaves the list open for another choice.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        rows.get(4).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CreatePaymentCallbackData paid = new CreatePaymentCallbackData();
        paid.setCallbackStatus(CallbackStatus.Success);
        paid.setRtnCode(1);
        // An OK result carrying CallBackData finishes the list and passes that reply on, here with
        // RtnCode 1.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("CallBackData", paid));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, resultOf(activity).getRtnCode());
    }

    @Test
    public void googlePayAnswersThroughTheProxyAndRecordsTheLaunch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        // The first query is made while the wallet reports unavailable, the second after the flag
        // is set.
        PaymentkitManager.isGooglePayAvailable(activity, answers::add);
        GooglePayWallet.available = true;
        PaymentkitManager.isGooglePayAvailable(activity, answers::add);
        // Answers come through the main looper, so none arrive until it idles. The first answer is
        // still false, so availability is read when each query is made.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), answers);

        // The launch is recorded with the request code passed in.
        PaymentkitManager.onGooglePay(activity, PaymentkitManager.RequestCode_GooglePay);
        assertEquals(Arrays.asList(PaymentkitManager.RequestCode_GooglePay), GooglePayWallet.launches);
    }

    @Test
    public void samsungPayAnswersThroughTheProxyAndRecordsTheLaunch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        PaymentkitManager.isSamsungPayAvailable(activity, answers::add);
        SamsungPayWallet.available = true;
        PaymentkitManager.isSamsungPayAvailable(activity, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), answers);

        // The launch records only the Samsung request code and leaves the Google list empty.
        PaymentkitManager.onSamsungPay(activity, null, PaymentkitManager.RequestCode_SamsungPay);
        assertEquals(Arrays.asList(PaymentkitManager.RequestCode_SamsungPay), SamsungPayWallet.launches);
        assertTrue(GooglePayWallet.launches.isEmpty());
    }
}
