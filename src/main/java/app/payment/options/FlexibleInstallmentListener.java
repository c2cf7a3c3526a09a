/*
 * Opens the credit card screen for flexible installments when clicked, through
 * CreditCardActivity.startForResultFromFragment with the session's order data and installment
 * options. The one-time, installment and flexible options share this call and differ only in the
 * InstallmentType and request code they pass, here FLEXIBLE_INSTALLMENT and 1308.
 */
package app.payment.options;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;

/*首頁 -> 彈性分期*/
public class FlexibleInstallmentListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public FlexibleInstallmentListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        PaymentConfig installmentOptions = session.installmentOptions;
        PaymentRequestInfo orderData = session.info;
        CreditCardActivity.startForResultFromFragment(presenter.activity, presenter.view, orderData, installmentOptions,
                InstallmentType.FLEXIBLE_INSTALLMENT, presenter.callback, 1308);
    }
}
