/*
 * Shows the 3-D Secure page in a WebView and, once that page navigates to its return URL, asks the
 * gateway for the card payment's result and ends the activity with it. The ThreeDInfo is parsed
 * from the reply held in the activity presenter's state, so that reply must be set before this
 * view is created. The result request runs on a single-thread executor, and the guard lets only
 * the first navigation to the return URL trigger it. Every outcome ends through finishWithResult
 * with RESULT_OK and CallBackData.
 */
package cardview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiCallback;
import api.ApiClient;
import app.payment.ui2.GatewayPaymentInfo;
import app.payment.ui2.PaymentRequestInfo;
import base.BackPressHandler;
import gateway.GatewayResolver;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ThreeDInfo;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.ProgressWebChromeClient;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCreditCard3dSecureBinding;
import util.JsonParser;
import web.WebViewHelper;

/**
 * The gateway's 3-D Secure page (ThreeDInfo of the reply kept in the activity's state). When the
 * page goes to its ReturnURL, the payment's result is asked for with the PayToken
 * (transactionId) and returned to the merchant.
 */
public class CreditCard3DSecureFragment extends BackPressHandler {
    public static final String TAG = CreditCard3DSecureFragment.class.getName();
    public PgSdkFragmentCreditCard3dSecureBinding binding;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public CreditCardActivity activity;
    public PaymentRequestInfo orderData;
    public GatewayPaymentInfo paymentData;
    public SdkCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_credit_card_3d_secure, container, false);
        activity = (CreditCardActivity) getActivity();
        // All three argument keys must be present; the casts assume the types stored under them.
        orderData = (PaymentRequestInfo) getArguments().getSerializable("OrderData");
        paymentData = (GatewayPaymentInfo) getArguments().getSerializable("CreditCard3DSecureData");
        callback = (SdkCallback) getArguments().getSerializable("SDKCallBack");
        activity.titleBar.setTitleText(getString(R.string.pg_sdk_credit_card_3d_secure_title));
        // The back icon is hidden during verification; this class keeps BackPressHandler's
        // default, so a back press routed here finishes the activity with no result.
        activity.titleBar.setLeftImageVisibility(View.GONE);

        final ThreeDInfo threeDInfo = JsonParser.fromJson(activity.presenter.state.response, ResCreatePayment.class).ThreeDInfo;
        // JavaScript is enabled explicitly after the shared configuration is applied.
        WebViewHelper.configure(binding.webView, null);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebChromeClient(new ProgressWebChromeClient(activity, binding.progressBar));
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A prefix match, so the return URL with a query string appended also counts. The
                // lock is tried only after the prefix test, so other pages never use it up;
                // stopLoading keeps the WebView from loading the return page itself.
                if (url.startsWith(threeDInfo.ReturnURL) && guard.tryLock()) {
                    view.stopLoading();
                    // Moved off the main thread because ApiClient blocks the thread that calls it.
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            requestResult();
                        }
                    });
                }
            }
        });
        binding.webView.loadUrl(threeDInfo.ThreeDURL);
        return binding.getRoot();
    }

    public void requestResult() {
        // The result type code is taken once from the installment type and used for every outcome
        // below.
        final int type = GatewayResolver.resolve(paymentData.installmentType).code;
        new ApiClient(activity).requestCardInfo(0, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                finishWithResult(callback.jsonToSerializable(result, type));
            }

            @Override
            public void onFailure(String response) {
                finishWithResult(callback.jsonToFailSerializable(response, type));
            }

            @Override
            public void onError(Exception ex) {
                Log.getStackTraceString(ex);
                finishWithResult(callback.exceptionToSerializable(activity, ex, type));
            }
        }, paymentData.transactionId, "4", orderData.languageCode, orderData.userResultPage);
    }

    public void finishWithResult(final Serializable data) {
        // Posted to the main thread because results arrive on the executor thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("CallBackData", data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
