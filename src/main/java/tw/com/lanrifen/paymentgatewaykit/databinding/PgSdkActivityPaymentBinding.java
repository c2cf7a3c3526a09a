/*
 * Keeps the root view alone; nothing here finds child views or attaches listeners.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_payment (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityPaymentBinding extends ViewDataBinding {

    public PgSdkActivityPaymentBinding(View root) {
        super(root);
    }
}
