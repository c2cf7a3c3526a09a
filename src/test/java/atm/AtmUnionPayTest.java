/*
 * Drives the payment list and the UnionPay and ATM screens end to end in Robolectric, against the
 * test gateway held in server. Each test creates a trade and opens the list through openEntry,
 * picks an entry and builds the screen that entry starts. It then acts on the screen and waits for
 * it to finish. Finally it reads the outcome through resultOf, which passes the screen's result to
 * PaymentkitManager.createPaymentResult as a merchant would.
 */
package atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import atmview.AtmFragment;
import cardview.UnionPayFragment;
import gateway.GatewayStandInBase;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.atm.ATMPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentAtmBinding;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;

/**
 * The payment list's UnionPay and ATM entries on the gateway stand-in (its ATM banks are 013,
 * 808, 822).
 */
@RunWith(RobolectricTestRunner.class)
public class AtmUnionPayTest extends GatewayStandInBase {
    /** createPayment opens the list for a new trade; the entry labelled label starts its screen. */
    Intent openEntry(int label) {
        // Each call registers a new trade of 700 for merchant M001 with the test gateway and takes
        // its token.
        String token = server.state.createTrade("M001", "{\"MerchantTradeNo\":\"A1\",\"TotalAmount\":700}", false).token;
        PaymentkitManager.createPayment(host, token, LanguageCode.zh_TW, false, "Shop", 7);
        // createPayment does not start the list within the call, so the test polls until host has
        // recorded the start request.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        PaymentActivity list = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Runs the work that the list posted to the main looper, so its rows are filled before
        // they are read.
        ShadowLooper.idleMainLooper();
        ListView items = list.findViewById(R.id.itemList);
        // Rows are built straight from the adapter and matched by their visible text; if no row
        // matches, nothing starts and the intent lookup below fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (((TextView) row.findViewById(R.id.paymentOptionText)).getText().toString().equals(list.getString(label))) {
                row.performClick();
            }
        }
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /**
     * The array lets the caller get the activity back along with the fragment's binding.
     */
    PgSdkFragmentAtmBinding openAtm(ATMPaymentActivity[] activity) {
        activity[0] = Robolectric.buildActivity(ATMPaymentActivity.class, openEntry(R.string.pg_sdk_payment_type_atm)).setup().get();
        ShadowLooper.idleMainLooper();
        return ((AtmFragment) activity[0].getSupportFragmentManager().findFragmentByTag(AtmFragment.TAG)).binding;
    }

    void chooseBank(PgSdkFragmentAtmBinding b, int position) {
        // The row position doubles as the item id.
        b.bankList.performItemClick(b.bankList.getAdapter().getView(position, null, b.bankList), position, position);
    }

    static CreatePaymentCallbackData resultOf(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        CreatePaymentCallbackData[] got = new CreatePaymentCallbackData[1];
        // got[0] is read right after the call, so this relies on createPaymentResult calling back
        // before it returns.
        PaymentkitManager.createPaymentResult(activity, shadow.getResultCode(), shadow.getResultIntent(), data -> got[0] = data);
        return got[0];
    }

    @Test
    public void unionPayPaysWithItsTokenAndReturnsTheGatewaysAnswer() {
        CreditCardActivity activity = Robolectric.buildActivity(CreditCardActivity.class,
                openEntry(R.string.pg_sdk_payment_type_union_pay)).setup().get();
        ShadowLooper.idleMainLooper();
        UnionPayFragment page = (UnionPayFragment) activity.getSupportFragmentManager().findFragmentByTag(UnionPayFragment.TAG);
        assertEquals("NT$ 700", page.binding.orderAmount.getText().toString());

        page.binding.payButton.performClick();
        waitFor(activity::isFinishing);

        CreatePaymentCallbackData result = resultOf(activity);
        assertEquals(1, result.getRtnCode());
        assertEquals(11, result.getPaymentType());
        assertEquals(700, result.getOrderInfo().TradeAmt);
        assertEquals("Paid", result.getOrderInfo().TradeStatus);
    }

    @Test
    public void atmShowsTheAccountForTheChosenBankAndReturnsIt() {
        ATMPaymentActivity[] activity = new ATMPaymentActivity[1];
        PgSdkFragmentAtmBinding b = openAtm(activity);
        // Picks position 1, which the assertions below expect to be bank 808.
        chooseBank(b, 1);
        b.confirmButton.performClick();
        waitFor(() -> b.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.bankLayout.getVisibility());
        assertTrue(b.resultBank.getText().toString().contains("808"));

        // Leaving after the account is shown asks for confirmation first; the dialog's positive
        // button lets the screen finish with the ATM result.
        activity[0].onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity[0]::isFinishing);

        CreatePaymentCallbackData result = resultOf(activity[0]);
        assertEquals(1, result.getRtnCode());
        assertEquals(2, result.getPaymentType());
        assertEquals("808", result.getATMInfo().BankCode);
        assertTrue(b.resultAccount.getText().toString().endsWith(result.getATMInfo().VirtualAccount));
        assertTrue(b.resultExpire.getText().toString().endsWith(result.getATMInfo().ExpireDate));
    }

    @Test
    public void confirmingWithNoBankChosenIsNotPossibleAndBackLeavesWithoutResult() {
        ATMPaymentActivity[] activity = new ATMPaymentActivity[1];
        PgSdkFragmentAtmBinding b = openAtm(activity);
        // The list shows the test gateway's three banks, and confirm stays disabled until one of
        // them is picked.
        assertEquals(3, b.bankList.getAdapter().getCount());
        assertFalse(b.confirmButton.isEnabled());
        chooseBank(b, 2);
        assertTrue(b.confirmButton.isEnabled());

        // With no account shown, back leaves at once, with no confirmation dialog and with
        // RESULT_CANCELED.
        activity[0].onBackPressed();
        assertTrue(activity[0].isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity[0]).getResultCode());
    }

    @Test
    public void anUnknownPayTokenIsRefusedAndTheRefusalReturnsAtOnce() {
        ATMPaymentActivity[] activity = new ATMPaymentActivity[1];
        PgSdkFragmentAtmBinding b = openAtm(activity);
        // Emptying payTokens makes the gateway refuse the next payment request.
        server.state.payTokens.clear();
        chooseBank(b, 0);
        b.confirmButton.performClick();
        waitFor(activity[0]::isFinishing);

        // The refusal ends the screen without showing an account, and its code and message reach
        // the result.
        assertEquals(View.GONE, b.resultLayout.getVisibility());
        CreatePaymentCallbackData result = resultOf(activity[0]);
        assertEquals(10200050, result.getRtnCode());
        assertEquals("PayToken not found", result.getRtnMsg());
    }
}
