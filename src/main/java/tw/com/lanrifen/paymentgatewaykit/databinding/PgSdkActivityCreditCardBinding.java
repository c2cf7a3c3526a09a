/*
 * A root-only binding: the constructor forwards the view to ViewDataBinding and neither looks up
 * children nor wires events.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of pg_sdk_activity_credit_card (title bar and frameLayout); the code reads no view of it.
 */
public class PgSdkActivityCreditCardBinding extends ViewDataBinding {

    public PgSdkActivityCreditCardBinding(View root) {
        super(root);
    }
}
