package tw.com.lanrifen.paymentgatewaykit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import app.payment.ui2.PaymentRequestInfo;
import app.storage.ConfigReader;
import gateway.GatewayStandInBase;
import gateway.GatewayState;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.config.model.ConfigInfo;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardListActivity;
import tw.com.lanrifen.paymentgatewaykit.core.other.BackActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentUiType;
import util.JsonParser;
import util.SdkSettings;
import wallet.SamsungPayWallet;

/**
 * PaymentkitManager's calls against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentkitManagerTest extends GatewayStandInBase {
    @Before
    public void setUp() {
        SdkSettings.setGatewayUrl(ServerType.Prod, server.url());
    }

    @Test
    public void initializeStoresServerTypeAndSamsungPaySettingsAndUsesThatGateway() {
        SdkSettings.setGatewayUrl(ServerType.Stage, "http://127.0.0.1:1/");
        // The three SDKConfig values are expected back as the Samsung Pay service ID, debug mode
        // and debug key.
        PaymentkitManager.initialize(host, ServerType.Prod, new SDKConfig("service-1", true, "debug-key"));

        assertEquals(ServerType.Prod.getType(), SdkSettings.getEnvironment(host));
        // The Samsung Pay wallet is opened with the stored settings.
        PaymentkitManager.onSamsungPay(host, null, PaymentkitManager.RequestCode_SamsungPay);
        // The newest entry holds the settings used by the launch just made.
        ConfigInfo handed = SamsungPayWallet.launchSettings.get(SamsungPayWallet.launchSettings.size() - 1);
        assertEquals("service-1", handed.samsungPayServiceId);
        // The boolean debug flag arrives as the string "true".
        assertEquals("true", handed.samsungPayDebugMode);
        assertEquals("debug-key", handed.samsungPayDebugApiKey);
        assertEquals(1, tokenByTrade("{\"MerchantTradeNo\":\"P1\",\"TotalAmount\":10}").getRtnCode());
    }

    @Test
    public void versionAndHashId() {
        assertEquals("1.3.0.10033", PaymentkitManager.getPaymentgatewaykitVersion());
        assertEquals("6c50dd9", PaymentkitManager.getPaymentgatewaykitHashId());
    }

    @Test
    public void tokenByTradeReturnsTheGatewaysTokenOrItsRefusal() {
        GetTokenByTradeInfoCallbackData ok = tokenByTrade("{\"MerchantTradeNo\":\"T1\",\"TotalAmount\":250}");
        assertEquals(CallbackStatus.Success, ok.getCallbackStatus());
        assertEquals(1, ok.getRtnCode());
        String token = JsonParser.fromJson(ok.getData(), TokenData.class).Token;
        assertEquals(250, server.state.trades.get(token).totalAmount);

        GetTokenByTradeInfoCallbackData bad = tokenByTrade("{\"MerchantTradeNo\":\"T2\",\"TotalAmount\":0}");
        assertEquals(10100001, bad.getRtnCode());
        assertEquals("Parameter error: TotalAmount", bad.getRtnMsg());
    }

    @Test
    public void tokenByUserBindsTheTradeToTheMember() {
        GetTokenByUserInfo info = new GetTokenByUserInfo();
        info.setMerchantID("3002607");
        info.setRqID("rq-2");
        info.setRevision("1.0.0");
        info.setData("{\"MerchantTradeNo\":\"U1\",\"TotalAmount\":99,\"MerchantMemberID\":\"MEM1\"}");
        AtomicReference<GetTokenByUserInfoCallbackData> result = new AtomicReference<>();
        PaymentkitManager.testGetTokenByUser(host, info, result::set);

        assertEquals(1, result.get().getRtnCode());
        String token = JsonParser.fromJson(result.get().getData(), TokenData.class).Token;
        // The member ID in the trade data is stored on the trade the returned token points at.
        assertEquals("MEM1", server.state.trades.get(token).memberId);
    }

    @Test
    public void eachCreatePaymentOpensTheScreenOfItsUiTypeReusingTheStoredKey() throws Exception {
        Fragment fragment = new Fragment();
        // Added without a view and committed at once so the fragment form of createPayment gets an
        // attached fragment.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();

        // The trade's UI type picks the screen: 0 opens card payment with periodic fixed amounts,
        // carrying the trade's 500 amount in OrderData.
        PaymentkitManager.createPayment(host, trade(0, null), LanguageCode.zh_TW, true, "Shop", 7);
        Intent periodic = awaitStarted();
        assertEquals(CreditCardActivity.class.getName(), periodic.getComponent().getClassName());
        assertEquals(InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES, periodic.getSerializableExtra("CreditCardPaymentType"));
        assertEquals(500, ((PaymentRequestInfo) periodic.getSerializableExtra("OrderData")).amount);

        // UI type 1 gives the national travel card variant.
        PaymentkitManager.createPayment(host, fragment, trade(1, null), "3002607", LanguageCode.zh_TW, true, "Shop", 7);
        assertEquals(InstallmentType.NATIONAL_TRAVEL_CARD, awaitStarted().getSerializableExtra("CreditCardPaymentType"));

        // The launcher form gets a registered launcher whose result is ignored; UI type 2 opens
        // the payment list.
        ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry()
                .register("pay", new ActivityResultContracts.StartActivityForResult(), r -> { });
        PaymentkitManager.createPayment(host, trade(2, null), LanguageCode.en_US, true, "Shop", launcher);
        Intent list = awaitStarted();
        assertEquals(PaymentActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(PaymentUiType.paymentList, list.getSerializableExtra("PaymentUIType"));

        // UI type 3 with a member ID opens the saved-card list, which receives the token.
        String token = trade(3, "MEM1");
        PaymentkitManager.createPayment(host, token, "3002607", LanguageCode.zh_TW, true, "Shop", 7);
        Intent cards = awaitStarted();
        assertEquals(CreditCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(token, cards.getStringExtra("DATA_TOKEN"));

        // Four payments needed only one key exchange and one item list fetch, so both results are
        // kept; each payment still made its own CreatePayment call.
        assertEquals(1, server.hits("Sdk/KeyExchange"));
        assertEquals(1, server.hits("Sdk/GetAppItemListXML"));
        assertEquals(4, server.hits("Sdk/CreatePayment"));
        // Config texts from that fetch can be read through ConfigReader; this one keeps its %d
        // placeholder.
        assertTrue(ConfigReader.getTextConfig(host, "TextCvsBarcodePaymentConfirmNote").contains("%d"));

        // A key exchanged for another server type is not reused.
        PaymentkitManager.initialize(host, ServerType.Prod);
        PaymentkitManager.createPayment(host, trade(2, null), LanguageCode.zh_TW, true, "Shop", 7);
        awaitStarted();
        assertEquals(2, server.hits("Sdk/KeyExchange"));
    }

    @Test
    public void gatewayErrorReachesCreatePaymentResultThroughBackActivity() throws Exception {
        // With an unknown token the gateway refuses, and the SDK starts BackActivity instead of a
        // payment screen.
        PaymentkitManager.createPayment(host, "TK-UNKNOWN", LanguageCode.zh_TW, true, "Shop", 9);
        Intent back = awaitStarted();
        assertEquals(BackActivity.class.getName(), back.getComponent().getClassName());

        // Building BackActivity runs it, and it sets its result as it starts, carrying the
        // gateway's code and message.
        ShadowActivity backShadow = shadowOf(Robolectric.buildActivity(BackActivity.class, back).setup().get());
        AtomicReference<CreatePaymentCallbackData> result = new AtomicReference<>();
        PaymentkitManager.createPaymentResult(host, backShadow.getResultCode(), backShadow.getResultIntent(), result::set);

        // Even the refusal comes back as RESULT_OK; the failure shows only in the reply's code.
        assertEquals(Activity.RESULT_OK, backShadow.getResultCode());
        assertEquals(10200050, result.get().getRtnCode());
        assertEquals("Token not found", result.get().getRtnMsg());
    }

    static class TokenData {
        /**
         * The field name must match the "Token" key for JsonParser to fill it.
         */
        String Token;
    }

    private GetTokenByTradeInfoCallbackData tokenByTrade(String data) {
        GetTokenByTradeInfo info = new GetTokenByTradeInfo();
        info.setMerchantID("3002607");
        info.setRqID("rq-1");
        info.setRevision("1.0.0");
        info.setData(data);
        // The callback result is read right after the call, so it must run before
        // testGetTokenByTrade returns.
        AtomicReference<GetTokenByTradeInfoCallbackData> result = new AtomicReference<>();
        PaymentkitManager.testGetTokenByTrade(host, info, result::set);
        return result.get();
    }

    private String trade(int uiType, String memberId) {
        // A random six-character suffix keeps MerchantTradeNo distinct between trades.
        // MerchantMemberID is added only when one is given, and the last argument to createTrade
        // follows the same choice.
        String data = "{\"MerchantTradeNo\":\"M" + GatewayState.random(6) + "\",\"TotalAmount\":500,\"PaymentUIType\":" + uiType
                + (memberId == null ? "" : ",\"MerchantMemberID\":\"" + memberId + "\"") + "}";
        return server.state.createTrade("3002607", data, memberId != null).token;
    }

    /** Waits for the executor's payment chain to start a screen. */
    private Intent awaitStarted() {
        // peek leaves the intent in place while waiting; get then removes it, so the next call
        // waits for a newer screen.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }
}
