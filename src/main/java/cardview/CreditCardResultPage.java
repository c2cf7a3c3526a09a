/*
 * Shared code for the result pages. readArguments loads the payment type and the callback and
 * takes over the title bar's X, and every exit route builds the merchant's result from the stored
 * gateway reply.
 */
package cardview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.payment.ui2.InstallmentOption;
import base.BackPressHandler;
import gateway.GatewayResolver;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

/**
 * Base of the success and failure pages: reads their arguments, and finish, X and back end the
 * payment with the gateway's reply (kept in the activity's state) as the merchant's result.
 */
public class CreditCardResultPage extends BackPressHandler implements View.OnClickListener {
    public CreditCardActivity activity;
    public InstallmentType paymentType;
    public SdkCallback callback;

    /**
     * Must run while the page builds its view, because onBackPressed uses activity, paymentType
     * and callback, which only this method sets.
     */
    public InstallmentOption readArguments() {
        activity = (CreditCardActivity) getActivity();
        // CreditCardPaymentType picks the gateway code for the result, and SDKCallBack turns the
        // reply into that result.
        paymentType = (InstallmentType) getArguments().getSerializable("CreditCardPaymentType");
        callback = (SdkCallback) getArguments().getSerializable("SDKCallBack");
        activity.titleBar.setLeftImageOnClickListener(this);
        return (InstallmentOption) getArguments().getSerializable("CreditCardResult");
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The reply string was kept in state.response when the payment answer arrived. The result
        // is RESULT_OK whether the page shows success or failure.
        intent.putExtra("CallBackData", callback.jsonToSerializable(activity.presenter.state.response, GatewayResolver.resolve(paymentType).code));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
