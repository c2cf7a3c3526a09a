/*
 * Shows a UnionPay order and pays it. pay opens a loading dialog and, on a single-thread executor,
 * asks ApiClient to pay with the token from the UnionPay arguments. Each outcome (success, gateway
 * refusal or exception) is turned by the merchant's SdkCallback into a Serializable.
 * finishWithResult then posts it to the main thread as the activity's result. The arguments read
 * in onCreateView hold the state that pay relies on.
 */
package cardview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiCallback;
import api.ApiClient;

import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.UnionPayOption;

import base.BackPressHandler;

import format.PaymentFormatter;

import payment.type.PaymentType;

import sdk.SdkCallback;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentUnionPayBinding;

/**
 * UnionPay page: shows the order and pays it with the UnionPay pay token; the gateway's answer is
 * the merchant's result. Back leaves without a result.
 */
public class UnionPayFragment extends BackPressHandler {
    public static final String TAG = UnionPayFragment.class.getName();
    public CreditCardActivity activity;
    public PaymentRequestInfo orderData;
    public UnionPayOption unionPayData;
    public SdkCallback callback;
    public PgSdkFragmentUnionPayBinding binding;
    /**
     * One worker thread per fragment, so pay requests run one after another off the main thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_union_pay, container, false);
        activity = (CreditCardActivity) getActivity();
        // OrderData, UnionPayData and SDKCallBack have no null check, and pay and the lines below
        // use them, so all three must be passed.
        orderData = (PaymentRequestInfo) getArguments().getSerializable("OrderData");
        unionPayData = (UnionPayOption) getArguments().getSerializable("UnionPayData");
        callback = (SdkCallback) getArguments().getSerializable("SDKCallBack");

        binding.orderDescription.setText(orderData.description);
        binding.orderAmount.setText(getString(R.string.pg_sdk_atm_amount, PaymentFormatter.format(orderData.amount, null, null)));
        // Each tap runs pay, and a second request queues behind the first on the one worker
        // thread.
        binding.payButton.setOnClickListener(view -> pay());

        activity.titleBar.setTitleText(activity.getString(R.string.pg_sdk_union_pay_title));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        activity.titleBar.setLeftImageOnClickListener(view -> onBackPressed());
        return binding.getRoot();
    }

    /**
     * Sends the pay token off the main thread; whatever the gateway answers ends the screen.
     */
    public void pay() {
        // The dialog is shown before the request is queued, so it covers the page while the
        // request waits or runs.
        final ProgressDialog progressDialog = LoadingDialog.create(activity);
        progressDialog.show();
        final ApiClient client = new ApiClient(activity);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure while turning a success or refusal reply into a result goes to
                    // onError, so each callback still ends with a result for the merchant.
                    client.requestUnionPayPayment(0, new ApiCallback() {
                        @Override
                        public void onSuccess(String message) {
                            try {
                                finishWithResult(callback.jsonToSerializable(message, PaymentType.UnionPay.code));
                            } catch (Exception e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onFailure(String response) {
                            try {
                                finishWithResult(callback.jsonToFailSerializable(response, PaymentType.UnionPay.code));
                            } catch (Exception e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            Log.getStackTraceString(ex);
                            // An exception becomes the merchant's error result, and the page
                            // closes.
                            finishWithResult(callback.exceptionToSerializable(activity, ex, PaymentType.UnionPay.code));
                        }
                    }, unionPayData.payToken, orderData.languageCode, orderData.userResultPage);
                } catch (Exception e) {
                    // An exception thrown by the request call itself is only logged; no result is
                    // set and the page stays.
                    Log.getStackTraceString(e);
                }
                // Runs once the request call returns or throws.
                progressDialog.dismiss();
            }
        });
    }

    public void finishWithResult(final Serializable result) {
        // The request runs on the worker thread, so setting the result and finishing the activity
        // are posted to the UI thread.
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra("CallBackData", result);
            // RESULT_OK is used for success, refusal and error alike, and the CallBackData
            // contents carry the outcome.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }
}
