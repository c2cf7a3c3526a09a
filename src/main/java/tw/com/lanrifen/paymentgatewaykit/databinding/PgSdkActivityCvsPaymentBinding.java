/*
 * Passes the root view to ViewDataBinding and stops there; no child view is looked up and no
 * listener is set up.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_cvs_payment (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityCvsPaymentBinding extends ViewDataBinding {

    public PgSdkActivityCvsPaymentBinding(View root) {
        super(root);
    }
}
