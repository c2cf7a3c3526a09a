/*
 * Builds the success page. The amount comes from the activity's state, and the line under it comes
 * from the label and periods that the payment answer produced.
 */
package cardview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.payment.ui2.InstallmentOption;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCreditCardSuccessBinding;

/**
 * Success page: the amount and the gateway's trade number; finish, X and back return the reply.
 */
public class CreditCardSuccessFragment extends CreditCardResultPage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PgSdkFragmentCreditCardSuccessBinding binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_credit_card_success, container, false);
        InstallmentOption result = readArguments();
        binding.resultAmount.setText(getString(R.string.pg_sdk_credit_card_amount, activity.presenter.state.orderData.amount));
        // With installments, the period count is appended. For example, label TN01 and periods 6
        // give "TN01 / " followed by the installment string filled with 6; with periods 0, the
        // label shows alone.
        binding.resultText.setText(result.periods > 0
                ? result.label + " / " + getString(R.string.pg_sdk_credit_card_installment_number_option_number, result.periods)
                : result.label);
        binding.finishButton.setOnClickListener(this);
        return binding.getRoot();
    }
}
