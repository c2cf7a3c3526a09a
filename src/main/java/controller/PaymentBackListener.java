/*
 * Passes a click to PaymentPresenter.confirmExit; CvsBarcodeFragment sets it on the title bar's
 * left image.
 */
package controller;

import android.view.View;

public class PaymentBackListener implements View.OnClickListener {
    public final PaymentPresenter presenter;

    public PaymentBackListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.confirmExit();
    }
}
