/*
 * Title bar close-image listener: each click calls the presenter's cancelPayment, which shows the
 * cancel confirm dialog only while the guard is free.
 */
package certificate.presenter;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final CertificateErrorPresenter presenter;

    public CancelClickListener(CertificateErrorPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        this.presenter.cancelPayment();
    }
}
