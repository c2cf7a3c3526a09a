/*
 * Builds the failure page from the arguments the base page reads. It shows the order amount from
 * the activity's state and the label, which for a refused payment is the gateway's RtnMsg. The
 * finish button and the title bar's X both run the base page's onBackPressed.
 */
package cardview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCreditCardFailureBinding;

/**
 * Failure page: the amount and the gateway's message; finish, X and back return the reply.
 */
public class CreditCardFailureFragment extends CreditCardResultPage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PgSdkFragmentCreditCardFailureBinding binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_credit_card_failure, container, false);
        // readArguments must run first, because it sets activity, which the amount line below
        // reads.
        String message = readArguments().label;
        binding.resultAmount.setText(getString(R.string.pg_sdk_credit_card_amount, activity.presenter.state.orderData.amount));
        binding.resultText.setText(message);
        binding.finishButton.setOnClickListener(this);
        return binding.getRoot();
    }
}
