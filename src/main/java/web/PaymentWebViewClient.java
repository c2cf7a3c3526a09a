/*
 * Overrides only onReceivedError, so page loading keeps WebViewClient's default behaviour. A
 * main-frame error is turned into the callback's exception result and returned to the calling
 * activity, which is then finished.
 */
package web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import sdk.SdkCallback;

/**
 * Keeps the gateway's payment page inside the WebView. A page that cannot be loaded ends the
 * payment: the error goes back through the callback (type = payment type code) under
 * "CallBackData".
 */
public class PaymentWebViewClient extends WebViewClient {
    public final Activity activity;
    public final SdkCallback callback;
    public final int type;

    public PaymentWebViewClient(Activity activity, SdkCallback callback, int type) {
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors of images, scripts and other sub-resources are ignored; only a failed page ends
        // the payment.
        if (request.isForMainFrame()) {
            Intent intent = new Intent();
            // The error's description is wrapped in an IOException, so the callback turns it into
            // a result the same way it turns any exception.
            intent.putExtra("CallBackData", callback.exceptionToSerializable(activity,
                    new IOException(String.valueOf(error.getDescription())), type));
            // RESULT_OK is used even for the error, because the outcome travels in the extra and
            // not in the result code.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
