/*
 * Looks up the install button. Once setMPresenter is given a presenter, taps on the button are
 * routed to that presenter.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import certificate.model.CertificateErrorModel;
import certificate.presenter.CertificateErrorPresenter;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_certificate_error_description: the install button runs the
 * presenter's installCertificate.
 */
public class PgSdkFragmentCertificateErrorDescriptionBinding extends ViewDataBinding {

    public final Button btnInstallCertificate;
    /**
     * Stored only; nothing is rendered from the model.
     */
    public CertificateErrorModel mModel;
    /**
     * The click listener uses the presenter passed to setMPresenter, not this field, so changing
     * the field alone has no effect on taps.
     */
    public CertificateErrorPresenter mPresenter;

    public PgSdkFragmentCertificateErrorDescriptionBinding(View root) {
        super(root);
        btnInstallCertificate = root.findViewById(R.id.btn_install_certificate);
    }

    public void setMModel(CertificateErrorModel model) {
        mModel = model;
    }

    /**
     * Calling this again replaces the listener.
     */
    public void setMPresenter(final CertificateErrorPresenter presenter) {
        mPresenter = presenter;
        btnInstallCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.installCertificate();
            }
        });
    }
}
