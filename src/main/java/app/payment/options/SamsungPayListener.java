/*
 * Hands a click to the session proxy's onSamsungPay with the presenter's activity and request code
 * 1304, which starts the Samsung Pay flow.
 */
package app.payment.options;

import android.view.View;

/*首頁 -> Samsung Pay*/
public class SamsungPayListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public SamsungPayListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.session.proxy.onSamsungPay(presenter.activity, 1304);
    }
}
