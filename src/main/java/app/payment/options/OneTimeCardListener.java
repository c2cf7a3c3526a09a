/*
 * Opens the credit card screen for a single full payment when clicked, using the same
 * CreditCardActivity.startForResultFromFragment call as the installment options, with
 * InstallmentType.ONE and request code 1305. The session's installment options are passed whole,
 * including the redeem flag the list uses to choose this entry's label.
 */
package app.payment.options;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;

/*首頁 -> 信用卡一次付清*/
public class OneTimeCardListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public OneTimeCardListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        PaymentConfig installmentOptions = session.installmentOptions;
        PaymentRequestInfo orderData = session.info;
        CreditCardActivity.startForResultFromFragment(presenter.activity, presenter.view, orderData, installmentOptions,
                InstallmentType.ONE, presenter.callback, 1305);
    }
}
