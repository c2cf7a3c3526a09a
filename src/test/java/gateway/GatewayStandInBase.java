package gateway;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;
import tw.com.lanrifen.paymentgatewaykit.manager.ServerType;
import util.SdkSettings;

/**
 * Base of the tests that run the SDK against the gateway stand-in: each test gets a new stand-in
 * and a merchant activity (host) whose SDK is initialized for it.
 */
public abstract class GatewayStandInBase {
    protected GatewayServer server;
    protected FragmentActivity host;

    @Before
    public void startGateway() throws Exception {
        server = new GatewayServer().start();
        SdkSettings.setGatewayUrl(ServerType.Stage, server.url());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaymentkitManager.initialize(host, ServerType.Stage);
    }

    @After
    public void stopGateway() {
        server.stop();
    }

    /** Runs the main looper until condition holds: the SDK's work runs on its executors. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about ten seconds; the final idle and assert make a timeout
        // fail the test instead of letting it carry on.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
