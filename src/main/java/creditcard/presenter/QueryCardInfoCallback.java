/*
 * Handles the gateway's reply to a card payment request. onSuccess parses the reply and stores the
 * raw text in the activity's state, then chooses on the UI thread between the 3-D Secure, success
 * and failure pages. onFailure and onError skip the pages and end the activity through finish.
 * finish posts CreditCardPresenter.finishWithResult to the UI thread with the callback's failure
 * or exception result. CardPaymentCallback reuses onSuccess for a saved card's refusal.
 */
package creditcard.presenter;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import api.ApiCallback;
import app.payment.ui2.EmptyInfo;
import app.payment.ui2.GatewayPaymentInfo;
import app.payment.ui2.InstallmentOption;
import model.CreditCardModel;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import util.JsonParser;

/**
 * The gateway's answer to a card payment (ResCreatePayment): shows the 3-D Secure page when the
 * card asks for it, else the success (RtnCode 1) or failure page. The reply is kept in the
 * activity's state for the result the pages return; a failed request returns its error at once.
 */
public class QueryCardInfoCallback extends ApiCallback {
    public final CreditCardPresenter presenter;

    public QueryCardInfoCallback(CreditCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final String result) {
        final ResCreatePayment res = JsonParser.fromJson(result, ResCreatePayment.class);
        final CreditCardActivity activity = presenter.activity;
        final CreditCardModel model = presenter.model;
        // Stored before the page switch and for every RtnCode, because the result pages build the
        // merchant's result from this text.
        activity.presenter.state.response = result;
        // Read here rather than inside the posted task; 0 when no installment was chosen.
        final int installment = model.selectedInstallment != null ? model.selectedInstallment.number : 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 3-D Secure needs RtnCode 1 and a non-empty ThreeDURL; RtnCode 1 without a URL is
                // a direct success.
                if (res.RtnCode == 1 && res.ThreeDInfo != null && !TextUtils.isEmpty(res.ThreeDInfo.ThreeDURL)) {
                    GatewayPaymentInfo paymentData = new GatewayPaymentInfo();
                    paymentData.enabled = true;
                    // The 3-D Secure flow continues with the reply's own PayToken.
                    paymentData.transactionId = res.ThreeDInfo.PayToken;
                    paymentData.installmentType = model.paymentType;
                    paymentData.installmentPeriods = installment;
                    activity.show3DSecure(model.paymentRequestInfo, paymentData, model.callback);
                    return;
                }
                InstallmentOption paymentResult = new InstallmentOption();
                paymentResult.periods = installment;
                if (res.RtnCode == 1) {
                    // The success page shows TradeNo, or null when the reply has no OrderInfo.
                    paymentResult.label = res.OrderInfo != null ? res.OrderInfo.TradeNo : null;
                    activity.showCardSuccess(new EmptyInfo(), paymentResult, model.paymentType, model.callback);
                } else {
                    // The failure page shows the gateway's RtnMsg.
                    paymentResult.label = res.RtnMsg;
                    activity.showCardFailure(new EmptyInfo(), paymentResult, model.paymentType, model.callback);
                }
            }
        });
    }

    @Override
    public void onFailure(String response) {
        // Tagged with the code that resolveGateway returns for this presenter.
        finish(presenter.model.callback.jsonToFailSerializable(response, CreditCardPresenter.resolveGateway(presenter).code));
    }

    @Override
    public void onError(Exception ex) {
        Log.getStackTraceString(ex);
        finish(presenter.model.callback.exceptionToSerializable(presenter.activity, ex, CreditCardPresenter.resolveGateway(presenter).code));
    }

    /**
     * The callbacks may run off the main thread, so the finish is posted to it.
     */
    public void finish(final Serializable data) {
        presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreditCardPresenter.finishWithResult(presenter, data);
            }
        });
    }
}
