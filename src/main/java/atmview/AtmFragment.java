/*
 * Builds the ATM page. It creates an AtmController with a fresh AtmPaymentData, wires the
 * controller's page and ApiClient, fills the data from the fragment arguments, then shows the
 * order description, the amount and the bank names in a single-choice list. Once the controller
 * receives an issued account, showAccount hides the list and shows the result. Both the title
 * bar's back icon and the host's back press go to the controller's onBackPressed.
 */
package atmview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;

import api.ApiClient;

import app.payment.ui2.ItemList;
import app.payment.ui2.NameValuePair;
import app.payment.ui2.PaymentRequestInfo;

import atmdata.AtmPaymentData;

import atmpresenter.AtmController;

import base.BackPressHandler;

import format.PaymentFormatter;

import sdk.SdkCallback;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.atm.ATMPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentAtmBinding;

/**
 * ATM page: the order and the banks of the ATM item list; after confirming, the virtual account
 * the gateway issued for the chosen bank.
 */
public class AtmFragment extends BackPressHandler {
    public static final String TAG = AtmFragment.class.getName();
    public AtmController presenter;
    public PgSdkFragmentAtmBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_atm, container, false);
        // A new controller and state are made on every view creation, so an earlier bank choice or
        // reply is not carried over.
        presenter = new AtmController((ATMPaymentActivity) getActivity(), new AtmPaymentData());
        // page and client are set before the binding gets the presenter, so the controller is
        // fully wired by the time the layout can reach it.
        presenter.page = this;
        presenter.client = new ApiClient(presenter.activity);
        binding.setMPresenter(presenter);

        // The activity puts all three arguments; OrderData and ATMData are never null here.
        Bundle arguments = getArguments();
        presenter.data.orderData = (PaymentRequestInfo) arguments.getSerializable("OrderData");
        presenter.data.atmData = (ItemList) arguments.getSerializable("ATMData");
        presenter.data.callback = (SdkCallback) arguments.getSerializable("SDKCallBack");

        binding.orderDescription.setText(presenter.data.orderData.description);
        // The amount is formatted with two null extra arguments and inserted into the
        // pg_sdk_atm_amount string.
        binding.orderAmount.setText(getString(R.string.pg_sdk_atm_amount, PaymentFormatter.format(presenter.data.orderData.amount, null, null)));
        // The list shows each bank's value (its name), index-aligned with atmData.items, which
        // selectBank relies on.
        ArrayList<String> names = new ArrayList<>();
        for (NameValuePair bank : presenter.data.atmData.items) {
            names.add(bank.value);
        }
        binding.bankList.setAdapter(new ArrayAdapter<>(presenter.activity, android.R.layout.simple_list_item_single_choice, names));

        ATMPaymentActivity activity = presenter.activity;
        activity.titleBar.setTitleText(activity.getString(R.string.pg_sdk_atm_payment_title));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        // The back icon runs the same handling as the hardware back key.
        activity.titleBar.setLeftImageOnClickListener(view -> onBackPressed());
        return binding.getRoot();
    }

    /**
     * Replaces the bank list with the chosen bank, the issued account and its expiry.
     */
    public void showAccount(ATMResultInfo info) {
        // Touches views, so it must run on the main thread; the controller calls it through
        // runOnUiThread.
        binding.bankLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.VISIBLE);
        // Combines the chosen bank's displayed name with the BankCode from the gateway's
        // ATMResultInfo.
        binding.resultBank.setText(getString(R.string.pg_sdk_atm_result_bank, presenter.data.bank.value, info.BankCode));
        binding.resultAccount.setText(getString(R.string.pg_sdk_atm_result_account, info.VirtualAccount));
        binding.resultExpire.setText(getString(R.string.pg_sdk_atm_result_expire, info.ExpireDate));
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }
}
