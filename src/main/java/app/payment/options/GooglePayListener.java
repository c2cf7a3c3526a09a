/*
 * Hands a click to the session proxy's onGooglePay with the presenter's activity and request code
 * 1303, which starts the Google Pay flow.
 */
package app.payment.options;

import android.view.View;

/*首頁 -> Google Pay*/
public class GooglePayListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public GooglePayListener(PaymentPresenter presenter) {
        this.presenter= presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.session.proxy.onGooglePay(presenter.activity, 1303);
    }
}
