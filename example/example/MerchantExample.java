// The example merchant app, run under Robolectric against the gateway stand-in:
//     mvn -B test -Dtest=MerchantExample
// It initializes the SDK, gets a token for a trade, calls createPayment and prints the SDK screen
// that opened with the texts it shows.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import gateway.GatewayServer;
import tw.com.lanrifen.paymentgatewaykit.manager.GetTokenByTradeInfo;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;
import tw.com.lanrifen.paymentgatewaykit.manager.ServerType;
import util.JsonParser;
import util.SdkSettings;

/**
 * Every SDK call in this run goes to the local GatewayServer, because run() sets it as the
 * ServerType.Stage URL before the activity is built.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantExample {

    /** The merchant's checkout screen. */
    public static class MerchantActivity extends FragmentActivity {
        /**
         * Stays null until the token callback in onCreate has run; pay() passes whatever it holds
         * at the moment it is called.
         */
        String token;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses ServerType.Stage, the same server type whose gateway URL run() has already
            // pointed at the local server.
            PaymentkitManager.initialize(this, ServerType.Stage);
            GetTokenByTradeInfo info = new GetTokenByTradeInfo();
            info.setMerchantID("3002607");
            info.setRqID("example-1");
            info.setRevision("1.0.0");
            // The trade number is "EX" followed by the millisecond clock, so repeated runs send
            // different MerchantTradeNo values.
            info.setData("{\"MerchantTradeNo\":\"EX" + System.currentTimeMillis() + "\",\"TotalAmount\":1200,"
                    + "\"TradeDesc\":\"Coffee beans\",\"PaymentUIType\":2}");
            // Prints the reply's code and message, then reads the Token field out of the reply's
            // Data JSON into token.
            PaymentkitManager.testGetTokenByTrade(this, info, data -> {
                System.out.println("token: RtnCode " + data.getRtnCode() + " " + data.getRtnMsg());
                token = JsonParser.fromJson(data.getData(), Token.class).Token;
            });
        }

        void pay() {
            PaymentkitManager.createPayment(this, token, LanguageCode.zh_TW, true, "Example shop", 100);
        }
    }

    /**
     * Only used to pull the Token field out of the reply's data JSON; the field name must match
     * the JSON key exactly.
     */
    static class Token {
        String Token;
    }

    @Test
    public void run() throws Exception {
        // The server must be running before its URL goes into SdkSettings, and the finally block
        // stops it even when a step throws.
        GatewayServer gateway = new GatewayServer().start();
        try {
            SdkSettings.setGatewayUrl(ServerType.Stage, gateway.url());
            System.out.println("gateway stand-in at " + gateway.url());
            // setup() drives the activity through create, start and resume, so the token request
            // in onCreate is sent here.
            MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
            merchant.pay();
            Intent opened = null;
            // Polls up to 500 rounds of about 20 ms (roughly 10 s): each round runs pending
            // main-looper tasks and then checks whether the merchant activity started another
            // activity; the sleep gives SDK background threads time to post back.
            for (int i = 0; i < 500 && opened == null; i++) {
                ShadowLooper.idleMainLooper();
                opened = shadowOf(merchant).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("opened: " + opened.getComponent().getClassName());
            // The started screen is built from the same intent, so it receives the extras the SDK
            // put into it.
            Class<? extends Activity> screenClass = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, opened).setup().get();
            // Runs tasks posted during setup before the view tree is read.
            ShadowLooper.idleMainLooper();
            print(screen.getWindow().getDecorView());
        } finally {
            gateway.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order and prints each non-empty TextView's text; an
     * invisible view is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
