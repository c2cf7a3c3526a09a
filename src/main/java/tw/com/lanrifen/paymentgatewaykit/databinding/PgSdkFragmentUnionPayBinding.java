/*
 * Looks up the order texts and the pay button once. No text or click listener is set here, so a
 * tap on payButton does nothing until a caller attaches a listener.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_union_pay: the order and the pay button.
 */
public class PgSdkFragmentUnionPayBinding extends ViewDataBinding {

    public final TextView orderDescription;
    public final TextView orderAmount;
    public final Button payButton;

    public PgSdkFragmentUnionPayBinding(View root) {
        super(root);
        orderDescription = root.findViewById(R.id.order_description);
        orderAmount = root.findViewById(R.id.order_amount);
        payButton = root.findViewById(R.id.pay_button);
    }
}
