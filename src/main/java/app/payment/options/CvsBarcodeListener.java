/*
 * Starts the convenience-store payment screen in barcode mode when clicked, handing the session's
 * order data, the cvsBarcode bank info and the presenter's callback to
 * CVSPaymentActivity.startCvsPayment. The presenter's fragment is passed along with the activity,
 * and request code 1301 tags this option's result.
 */
package app.payment.options;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.CvsType;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;

/*首頁 -> 超商條碼*/
public class CvsBarcodeListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public CvsBarcodeListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        BankInfo cvsData = session.cvsBarcode;
        PaymentRequestInfo orderData = session.info;
        CVSPaymentActivity.startCvsPayment(presenter.activity, presenter.view, orderData, cvsData, CvsType.CVS_BARCODE,
                presenter.callback, 1301);
    }
}
