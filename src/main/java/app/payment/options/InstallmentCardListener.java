/*
 * Opens the credit card screen for regular installments when clicked, passing the session's order
 * data and installment options to CreditCardActivity.startForResultFromFragment along with the
 * presenter's activity, fragment and callback. InstallmentType.INSTALLMENT selects the mode, and
 * request code 1306 tells its result apart from the other card options.
 */
package app.payment.options;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;

/*首頁 -> 信用卡 (分期)*/
public class InstallmentCardListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public InstallmentCardListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        PaymentConfig installmentOptions = session.installmentOptions;
        PaymentRequestInfo orderData = session.info;
        CreditCardActivity.startForResultFromFragment(presenter.activity, presenter.view, orderData, installmentOptions,
                InstallmentType.INSTALLMENT, presenter.callback, 1306);
    }
}
