/*
 * Tests the card payment screen and its form fragment against the test gateway server held in
 * `server`. `open` creates a trade, calls `createPayment`, and for types other than periodic
 * rebuilds the card screen's intent from the list's `PaymentUiConfig` before building the
 * activity. Helpers type into the form's binding, choose entries in `SpinnerActivity` by feeding
 * its result back, and pay by confirming, waiting for a result fragment and pressing finish. The
 * `controller` and `activity` fields hold the screen under test and are shared by all helpers. The
 * 3-D Secure test replaces `activity` after recreating it.
 */
package creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.payment.ui2.PaymentUiConfig;
import cardview.CreditCard3DSecureFragment;
import cardview.CreditCardFailureFragment;
import cardview.CreditCardFragment;
import cardview.CreditCardSuccessFragment;
import creditcard.presenter.CreditCardPresenter;
import gateway.GatewayStandInBase;
import gateway.GatewayState;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card.SpinnerActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCreditCardBinding;
import tw.com.lanrifen.paymentgatewaykit.manager.CallbackStatus;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;

/**
 * The card form on the gateway stand-in. Test cards (CardRoutes): BIN 431195 is bank 822, 400361
 * bank 808; the seventh digit 8 refuses, 9 asks for 3-D Secure.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardPaymentTest extends GatewayStandInBase {
    /**
     * The three numbers share BIN 431195, and per the class comment their seventh digit selects
     * approve, refuse or 3-D Secure. `APPROVED` is also the card that `open` saves for member
     * MEM1.
     */
    static final String APPROVED = "4311950000000002", REFUSED = "4311958000000005", SECURE = "4311959000000003";

    ActivityController<CreditCardActivity> controller;
    CreditCardActivity activity;

    /** createPayment for a new trade, then the card screen of type as the SDK starts it. */
    void open(String trade, InstallmentType type) {
        // A member trade is detected only by the key appearing in the JSON fragment. It seeds one
        // saved card for MEM1 and passes `true` to `createTrade`.
        boolean member = trade.contains("MerchantMemberID");
        if (member) {
            server.state.addSavedCard("M001", "MEM1", APPROVED, "12", "30");
        }
        // The fragment is appended to fixed fields, so every trade is T1 for 900, which the tests
        // then check.
        String token = server.state.createTrade("M001", "{\"MerchantTradeNo\":\"T1\",\"TotalAmount\":900," + trade + "}", member).token;
        PaymentkitManager.createPayment(host, token, LanguageCode.zh_TW, false, "Shop", 7);
        ShadowActivity shadow = shadowOf(host);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        // For the periodic type, the intent `createPayment` started is already the card screen and
        // is used as is.
        if (type != InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES) {
            // UI type 2: the list's entry starts the card screen with the list's config.
            PaymentUiConfig config = (PaymentUiConfig) intent.getSerializableExtra("PaymentGatewayData");
            // This records a second intent on `host` with request code 1305, which the next line
            // takes.
            CreditCardActivity.startForResult(host, config.info, config.installmentOptions, type, config.callback, 1305);
            intent = shadow.getNextStartedActivityForResult().intent;
        }
        controller = Robolectric.buildActivity(CreditCardActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    CreditCardFragment form() {
        // Finds the form by its tag, while `page` returns whatever fragment currently fills the
        // container, such as a result page.
        return (CreditCardFragment) activity.getSupportFragmentManager().findFragmentByTag(CreditCardFragment.TAG);
    }

    Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    void type(String number, String expiry, String cvc) {
        PgSdkFragmentCreditCardBinding b = form().binding;
        b.cardNumber.setText(number);
        b.expiry.setText(expiry);
        b.cvc.setText(cvc);
        // Idling lets work posted by the field changes run before the test asserts.
        idle();
    }

    /** Opens the picker from row and picks the entry at position. */
    void pick(View row, int position) {
        row.performClick();
        // The picker is started for a result, so it is built from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SpinnerActivity picker = Robolectric.buildActivity(SpinnerActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.spinner_list);
        // The adapter's own row view is passed, so the click carries a real view for that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric does not deliver the picker's result by itself, so it is handed back to the
        // card screen here.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** Confirms, waits for the result page, leaves it and returns the merchant's result. */
    CreatePaymentCallbackData pay(Class<? extends Fragment> resultPage) {
        PgSdkFragmentCreditCardBinding b = form().binding;
        // Waits until confirm is enabled; a click on a disabled button would do nothing, and the
        // wait for the result page would then time out.
        waitFor(b.determineButton::isEnabled);
        b.determineButton.performClick();
        waitFor(() -> resultPage.isInstance(page()));
        // The finish button on the result page closes the screen, and `result` then reads what it
        // returned.
        activity.findViewById(R.id.finish_button).performClick();
        return result();
    }

    CreatePaymentCallbackData result() {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (CreatePaymentCallbackData) shadowOf(activity).getResultIntent().getSerializableExtra("CallBackData");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validCardPaysInOneTime() {
        open("\"PaymentUIType\":2", InstallmentType.ONE);
        type(APPROVED, "12/30", "123");
        CreatePaymentCallbackData data = pay(CreditCardSuccessFragment.class);
        assertEquals(1, data.getRtnCode());
        // The amount matches the 900 that `open` puts into every trade.
        assertEquals(900, data.getOrderInfo().TradeAmt);
    }

    @Test
    public void threeInstallmentsNeedABankOfTheGroup() {
        open("\"PaymentUIType\":2", InstallmentType.INSTALLMENT);
        PgSdkFragmentCreditCardBinding b = form().binding;
        // The first picker entry is the 3-installment option, shown by the label checked next.
        pick(b.installmentLayout, 0);
        assertEquals("3 期", b.installmentLayout.getText().toString());
        // Bank 808 offers no 3 installments: the notice shows and confirm stays off.
        type("4003610000000005", "12/30", "123");
        waitFor(() -> b.notSupportInstallmentLayout.getVisibility() == View.VISIBLE);
        assertFalse(b.determineButton.isEnabled());
        type(APPROVED, "12/30", "123");
        waitFor(() -> b.notSupportInstallmentLayout.getVisibility() == View.GONE);
        assertEquals(1, pay(CreditCardSuccessFragment.class).getRtnCode());
        // Two card-kind lookups are expected, one for each of the two card numbers typed.
        assertEquals(2, server.hits("Sdk/GetCardKind"));
    }

    @Test
    public void refusedCardShowsTheFailurePage() {
        open("\"PaymentUIType\":2", InstallmentType.ONE);
        type(REFUSED, "12/30", "123");
        CreatePaymentCallbackData data = pay(CreditCardFailureFragment.class);
        // A refused card still returns `RESULT_OK` through the failure page, carrying code
        // 10300020.
        assertEquals(10300020, data.getRtnCode());
    }

    @Test
    public void threeDSecureCardCompletesAfterItsPageReturns() throws Exception {
        open("\"PaymentUIType\":2", InstallmentType.ONE);
        type(SECURE, "12/30", "123");
        // No wait is needed here because `type` already idled, and the 3-D Secure page is awaited
        // next.
        form().binding.determineButton.performClick();
        waitFor(() -> page() instanceof CreditCard3DSecureFragment);
        // Turning the screen keeps the 3-D Secure page rather than a new card form.
        activity = controller.recreate().get();
        assertTrue(page() instanceof CreditCard3DSecureFragment);
        WebView web = ((CreditCard3DSecureFragment) page()).binding.webView;
        // The page's form data is taken from the query string of the URL the WebView loaded last.
        String url = shadowOf(web).getLastLoadedUrl();
        // The user sends the page's form; the gateway answers with its return address.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Sends the query string plus OTP=1234 as the request body, as if the page's form were
        // submitted.
        post.getOutputStream().write((url.substring(url.indexOf('?') + 1) + "&OTP=1234").getBytes());
        assertEquals(302, post.getResponseCode());
        // Passes the return address to the WebView client as if the WebView had started loading
        // it, which lets the screen finish the payment.
        shadowOf(web).getWebViewClient().onPageStarted(web, post.getHeaderField("Location"), null);
        waitFor(activity::isFinishing);
        CreatePaymentCallbackData data = result();
        assertEquals(1, data.getRtnCode());
        // Only one trade exists here, so the first value is the trade just paid.
        assertEquals("Paid", server.state.trades.values().iterator().next().status);
    }

    @Test
    public void savedCardPaysItsOwnTradeWithItsCvcAlone() {
        open("\"PaymentUIType\":2,\"MerchantMemberID\":\"MEM1\"", InstallmentType.ONE);
        // A second trade for the same member, created after the screen opened. It must stay
        // Unpaid, proving that the saved card paid T1 and nothing else.
        GatewayState.Trade newer = server.state.createTrade("M001", "{\"MerchantTradeNo\":\"T2\",\"TotalAmount\":50,\"MerchantMemberID\":\"MEM1\"}", true);
        PgSdkFragmentCreditCardBinding b = form().binding;
        // With a saved card on file, the block for entering a card by hand starts hidden.
        assertEquals(View.GONE, b.keyinCardInfoLayout.getVisibility());
        // Entry 0 is the saved card, and entry 1 is the option to use another card.
        pick(b.cardListLayout, 0);
        assertTrue(b.bindingCardLayout.isChecked());
        // "Another card" turns binding off: the box follows the model, and the model the box.
        pick(b.cardListLayout, 1);
        assertFalse(b.bindingCardLayout.isChecked());
        b.bindingCardLayout.setChecked(true);
        // Checking the box must update `model.bindCard`, the other direction of the binding
        // checked above.
        assertTrue(form().model.bindCard.get());
        pick(b.cardListLayout, 0);
        // For a saved card only the CVV field is shown, so the CVC is the only input needed.
        assertEquals(View.VISIBLE, b.keyinCardCvv2Layout.getVisibility());
        b.cvc.setText("123");
        CreatePaymentCallbackData data = pay(CreditCardSuccessFragment.class);
        assertEquals(1, data.getRtnCode());
        assertEquals("T1", data.getOrderInfo().MerchantTradeNo);
        assertEquals("Unpaid", newer.status);
        // Exactly one request is made to pay by saved card.
        assertEquals(1, server.hits("Sdk/PayBySavedCard"));
    }

    @Test
    public void backAsksBeforeLeavingAPeriodicPayment() {
        open("\"PaymentUIType\":0", InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Each back press builds a new dialog rather than reusing the dismissed one.
        assertTrue(second != dialog);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming leaving returns status `Exit`.
        assertEquals(CallbackStatus.Exit, result().getCallbackStatus());
    }

    @Test
    public void presenterRulesOfBrandsCvcExpiryAndInstallmentBank() {
        open("\"PaymentUIType\":2", InstallmentType.FLEXIBLE_INSTALLMENT);
        CreditCardPresenter presenter = form().presenter;
        // Installments take VISA/MASTERCARD/JCB only here (AMEX is one-time).
        assertEquals(3, presenter.sortCardKinds().length);
        assertTrue(presenter.isManualInputValid(APPROVED, "12/30", "123"));
        // Month 13 fails validation, and so does a four-digit CVC on a VISA number.
        assertFalse(presenter.isManualInputValid(APPROVED, "13/30", "123"));
        assertFalse(presenter.isManualInputValid(APPROVED, "12/30", "1234"));
        // A 15-digit number with a four-digit CVC is still rejected, because this installment form
        // accepts only the three kinds above.
        assertFalse(presenter.isManualInputValid("378282246310005", "12/30", "1234"));
        // Flexible installments in 12 periods: banks 822 and 013, shown by name.
        pick(form().binding.installmentLayout, 1);
        assertEquals("支援銀行：中國信託/國泰世華", form().binding.flexibleInstallmentSupportBankLayout.getText().toString());
        // Bank code 822 belongs to the plan's group and 808 does not.
        assertTrue(presenter.containsBankCode("822"));
        assertFalse(presenter.containsBankCode("808"));
    }
}
