/*
 * Finds the success screen's amount, message and finish button at construction. Nothing here sets
 * their text or a click listener, so callers do that through the public fields.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_credit_card_success.
 */
public class PgSdkFragmentCreditCardSuccessBinding extends ViewDataBinding {
    public final TextView resultAmount;
    public final TextView resultText;
    public final Button finishButton;

    public PgSdkFragmentCreditCardSuccessBinding(View root) {
        super(root);
        resultAmount = root.findViewById(R.id.result_amount);
        resultText = root.findViewById(R.id.result_text);
        finishButton = root.findViewById(R.id.finish_button);
    }
}
