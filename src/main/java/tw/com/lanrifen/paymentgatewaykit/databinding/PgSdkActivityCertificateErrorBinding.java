/*
 * Holds only its root view; no findViewById calls, listeners or model setters exist in this class.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_certificate_error (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityCertificateErrorBinding extends ViewDataBinding {

    public PgSdkActivityCertificateErrorBinding(View root) {
        super(root);
    }
}
