/*
 * Starts the convenience-store payment screen in payment-code mode when clicked, through the same
 * CVSPaymentActivity.startCvsPayment call as the barcode option. It passes CvsType.CVS_CODE and
 * request code 1300, and sends the order data, the session's cvsBarcode bank info and the callback
 * the same way.
 */
package app.payment.options;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.CvsType;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;

/*首頁 -> 超商代碼*/
public class CvsCodeListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public CvsCodeListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        BankInfo cvsData = session.cvsBarcode;
        PaymentRequestInfo orderData = session.info;
        CVSPaymentActivity.startCvsPayment(presenter.activity, presenter.view, orderData, cvsData, CvsType.CVS_CODE,
                presenter.callback, 1300);
    }
}
