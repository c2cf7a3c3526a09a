/*
 * Tests the certificate error screen by building it directly with a `CertificateErrorData` extra,
 * then driving its close icon, back key and install button. Dialogs and results are read through
 * Robolectric shadows. The main looper is idled after clicks so that work posted by the screen
 * runs before anything is checked. Only the retry test starts a `GatewayServer` and points the
 * Stage URL at it; `tearDown` stops the server afterwards.
 */
package certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.security.KeyChain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayServer;
import model.CertificateErrorData;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.other.CertificateErrorActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.manager.CallbackStatus;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;
import tw.com.lanrifen.paymentgatewaykit.manager.SDKCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.manager.ServerType;
import util.SdkSettings;

/**
 * The certificate error screen, opened with the extra PaymentkitManager puts.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateErrorTest {

    /**
     * Stays null except in the one test that starts a server.
     */
    private GatewayServer server;

    @After
    public void tearDown() {
        // The null check is needed because most tests never set the field.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Idling after `setup()` lets anything the activity posted while starting run before the test
     * acts on it.
     */
    private static CertificateErrorActivity open(String token, String merchantId) {
        // Filled as PaymentkitManager.callSdkCreatePayment fills it.
        CertificateErrorData data = new CertificateErrorData();
        data.token = token;
        data.merchantId = merchantId;
        data.languageCode = LanguageCode.zh_TW;
        data.userResultPage = false;
        data.pageTitle = "Shop";
        data.callback = new SDKCreatePayment();
        Intent intent = new Intent().putExtra("CertificateErrorData", data);
        CertificateErrorActivity activity = Robolectric.buildActivity(CertificateErrorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every caller also checks that the screen closed with `RESULT_OK`, even when the data inside
     * reports a failure.
     */
    private static CreatePaymentCallbackData result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (CreatePaymentCallbackData) shadow.getResultIntent().getSerializableExtra("CallBackData");
    }

    @Test
    public void closeThenConfirmReturnsCancelCode() {
        CertificateErrorActivity activity = open("TOKEN", null);

        // The close icon does not finish the screen directly; it first shows a confirmation
        // dialog.
        activity.titleBar.rightImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        CreatePaymentCallbackData data = result(activity);
        // Confirming returns code 9799 with the cancel message from the resources and status
        // `Fail`.
        assertEquals(9799, data.getRtnCode());
        assertEquals(activity.getString(R.string.pg_sdk_msg_install_certificate_cancel), data.getRtnMsg());
        assertEquals(CallbackStatus.Fail, data.getCallbackStatus());
    }

    @Test
    public void secondBackOpensNoSecondDialogUntilCancel() {
        CertificateErrorActivity activity = open("TOKEN", null);

        activity.onBackPressed();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A second back press while the dialog is showing must not add a dialog; `getShownDialogs`
        // counts every dialog shown so far.
        activity.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Cancel releases the guard: the next back asks again.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The count reaching 2 means a new dialog was shown after the cancel cleared the guard.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void retryAfterInstallPaysAgainAndHandsTheResultOn() throws Exception {
        server = new GatewayServer().start();
        // The Stage URL must point at the test server before `initialize` selects Stage.
        SdkSettings.setGatewayUrl(ServerType.Stage, server.url());
        String token = server.state.createTrade("M001",
                "{\"MerchantTradeNo\":\"C1\",\"TotalAmount\":300,\"PaymentUIType\":2}", false).token;
        CertificateErrorActivity activity = open(token, "M001");
        PaymentkitManager.initialize(activity, ServerType.Stage);
        ShadowActivity shadow = shadowOf(activity);

        // The button opens the system's certificate install screen.
        activity.findViewById(R.id.btn_install_certificate).performClick();
        // The install screen is started for a result, so it is read from the for-result queue and
        // matched by action against `KeyChain.createInstallIntent`.
        Intent install = shadow.getNextStartedActivityForResult().intent;
        assertEquals(KeyChain.createInstallIntent().getAction(), install.getAction());

        // Installed: the payment runs again against the gateway and opens the payment list.
        shadow.receiveResult(install, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult started = null;
        // Polls up to 200 times, 25 ms apart (about 5 s plus idle time), idling the looper on each
        // pass so callbacks from the gateway request can run.
        for (int i = 0; i < 200 && started == null; i++) {
            idle();
            started = shadow.getNextStartedActivityForResult();
            if (started == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull(started);
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // Exactly one CreatePayment request is expected, so the retry does not repeat the call.
        assertEquals(1, server.hits("Sdk/CreatePayment"));

        // The payment screen's result is handed on to the merchant unchanged.
        CreatePaymentCallbackData paid = (CreatePaymentCallbackData) new SDKCreatePayment()
                .failToSerializable(10100050, "Declined", 1);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("CallBackData", paid));
        idle();
        // The code and message must come back unchanged in the certificate screen's own result.
        CreatePaymentCallbackData data = result(activity);
        assertEquals(10100050, data.getRtnCode());
        assertEquals("Declined", data.getRtnMsg());
    }
}
