/*
 * Keeps just the root view; the constructor passes it to ViewDataBinding and does nothing else.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_back (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityBackBinding extends ViewDataBinding {

    public PgSdkActivityBackBinding(View root) {
        super(root);
    }
}
