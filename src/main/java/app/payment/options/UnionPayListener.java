/*
 * Opens the credit card screen in UnionPay mode when clicked, building the Intent directly instead
 * of calling the CreditCardActivity start helper that the other card listeners use. The extras
 * carry the order data, the session's UnionPay options, InstallmentType.UNION_PAY and the SDK
 * callback. The screen is started from the fragment with request code 1307, and the transition
 * animation is suppressed.
 */
package app.payment.options;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;

import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;
import app.payment.ui2.UnionPayOption;
import sdk.SdkCallback;

/*首頁 -> 銀聯卡*/
public class UnionPayListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public UnionPayListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        PaymentRequestInfo orderData = session.info;
        UnionPayOption unionPayData = session.unionPay;
        PaymentActivity activity = presenter.activity;
        Fragment fragment = presenter.view;
        InstallmentType paymentType = InstallmentType.UNION_PAY;
        SdkCallback callback = presenter.callback;
        Intent intent = new Intent(activity, CreditCardActivity.class);
        intent.putExtra("OrderData", orderData);
        intent.putExtra("UnionPayData", unionPayData);
        intent.putExtra("CreditCardPaymentType", paymentType);
        intent.putExtra("SDKCallBack", callback);
        // Started from the fragment so that its onActivityResult receives code 1307, the same way
        // the ATM option launches.
        fragment.startActivityForResult(intent, 1307);
        activity.overridePendingTransition(0, 0);
    }
}
