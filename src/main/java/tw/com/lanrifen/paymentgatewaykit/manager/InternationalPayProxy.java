/*
 * Routes wallet checks and payment starts to GooglePayWallet and SamsungPayWallet. The
 * availability checks query the wallet on the calling thread, then answer posts the result to the
 * main looper, so the callback always runs on the main thread. Even a call made on the main thread
 * gets its answer in a later message, not inside the call. The Samsung Pay calls read the stored
 * settings anew on every call through SdkSettings.getConfigInfo.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

import app.payment.ui2.AvailabilityCallback;
import util.SdkSettings;
import wallet.GooglePayWallet;
import wallet.SamsungPayWallet;

/**
 * Asks the Google Pay and Samsung Pay wallets and starts their payment. Availability is answered
 * on the main thread. Samsung Pay gets the settings that initialize stored (service id, debug mode
 * and debug API key).
 */
public class InternationalPayProxy implements Serializable {

    public void isGooglePayAvailable(Activity activity, final AvailabilityCallback callback) {
        answer(callback, GooglePayWallet.isReadyToPay(activity));
    }

    public void onGooglePay(Activity activity, int requestCode) {
        GooglePayWallet.launch(activity, requestCode);
    }

    public void isSamsungPayAvailable(Activity activity, final AvailabilityCallback callback) {
        // getConfigInfo gives null before initialize has stored settings, and that value is handed
        // to the wallet as it is.
        answer(callback, SamsungPayWallet.isReady(activity, SdkSettings.getConfigInfo(activity)));
    }

    public void onSamsungPay(Activity activity, int requestCode) {
        SamsungPayWallet.launch(activity, requestCode, SdkSettings.getConfigInfo(activity));
    }

    private static void answer(final AvailabilityCallback callback, final boolean available) {
        // A new Handler per answer is enough because it only targets the main looper; a null
        // callback would throw inside run, on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.isAvailable(available);
            }
        });
    }
}
