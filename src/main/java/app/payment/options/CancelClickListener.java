/*
 * Routes a click on the close control to the presenter's cancelPayment, which asks for
 * confirmation before ending the payment flow.
 */
package app.payment.options;

import android.view.View;

/*首頁 -> X*/
public class CancelClickListener implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public CancelClickListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.cancelPayment();
    }
}
