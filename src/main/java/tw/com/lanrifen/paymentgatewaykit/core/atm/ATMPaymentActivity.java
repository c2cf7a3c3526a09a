/*
 * Shows the ATM payment page. onCreate copies the order, ATM and callback values from the
 * launching Intent's extras into a new AtmPaymentData owned by an AtmController. Then, when both
 * order and ATM data arrived, it puts an AtmFragment into frameLayout with the same three values
 * as its arguments. Back presses are handed to that fragment when it implements BackPressHandler.
 */
package tw.com.lanrifen.paymentgatewaykit.core.atm;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import atmdata.AtmPaymentData;

import atmpresenter.AtmController;

import atmview.AtmFragment;

import base.BackPressHandler;
import base.BaseActivity;

import java.io.Serializable;

import app.payment.ui2.ItemList;
import app.payment.ui2.PaymentRequestInfo;

import sdk.SdkCallback;

import tw.com.lanrifen.paymentgatewaykit.R;

public class ATMPaymentActivity extends BaseActivity {

    public static int requestCode;

    public AtmController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_atm_payment);
        // initViews runs before presenter is assigned, so presenter is still null while it runs.
        initViews();

        AtmPaymentData data = new AtmPaymentData();
        presenter = new AtmController(this, data);

        Bundle args = getIntent().getExtras();
        // Each extra is copied only when present, so a missing key leaves the field as the new
        // AtmPaymentData set it. A value of another type makes the cast throw ClassCastException.
        if (args != null) {
            Serializable atmData = args.getSerializable("ATMData");
            if (atmData != null) {
                presenter.data.atmData = (ItemList) atmData;
            }
            Serializable orderData = args.getSerializable("OrderData");
            if (orderData != null) {
                presenter.data.orderData = (PaymentRequestInfo) orderData;
            }
            Serializable callback = args.getSerializable("SDKCallBack");
            if (callback != null) {
                presenter.data.callback = (SdkCallback) callback;
            }
        }

        // Order and ATM data are both required, but the callback may be null and is passed on
        // unchanged. If either required value is missing, the frame stays empty. This runs on
        // every onCreate, recreation included.
        if (presenter.data.orderData != null && presenter.data.atmData != null) {
            AppCompatActivity activity = presenter.activity;
            PaymentRequestInfo orderData = presenter.data.orderData;
            ItemList atmData = presenter.data.atmData;
            SdkCallback callback = presenter.data.callback;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment atmFragment = new AtmFragment();

            Bundle argument = new Bundle();
            argument.putSerializable("OrderData", orderData);
            argument.putSerializable("ATMData", atmData);
            argument.putSerializable("SDKCallBack", callback);
            atmFragment.setArguments(argument);

            transaction.replace(R.id.frameLayout, atmFragment, AtmFragment.TAG).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // 從 Fragment 來的，需要各自處理
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The fragment decides for itself whether to step back or close. The activity's default
        // back handling runs only when the frame is empty or its fragment doesn't implement
        // BackPressHandler.
        if (fragment != null && fragment instanceof BackPressHandler) {
            ((BackPressHandler) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
