/*
 * Wraps only the root view handed to ViewDataBinding; no child view is looked up and no listener
 * is set.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_atm_payment (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityAtmPaymentBinding extends ViewDataBinding {

    public PgSdkActivityAtmPaymentBinding(View root) {
        super(root);
    }
}
