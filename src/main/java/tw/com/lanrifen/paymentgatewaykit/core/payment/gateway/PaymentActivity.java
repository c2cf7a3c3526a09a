/*
 * Hosts the payment method selection screen. startPayment sends a PaymentUiType and a
 * PaymentUiConfig as extras and starts this activity for a result from the given fragment, with no
 * animation. onCreate stores each non-null extra in a new PaymentSettings held by a
 * PaymentContext. It places PaymentListFragment in frameLayout, given the gateway data, only for
 * paymentList and periodicFixedAmount; the other three types leave the frame empty. A back press
 * goes to a BackPressHandler fragment first, and onActivityResult only defers to the base class.
 */
package tw.com.lanrifen.paymentgatewaykit.core.payment.gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BackPressHandler;
import base.BaseActivity;

import model.PaymentSettings;

import app.payment.ui2.PaymentUiConfig;

import java.io.Serializable;

import app.payment.options.PaymentContext;

import paymentlist.PaymentListFragment;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * 付款方式選擇頁
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Static counter shared by every instance; nothing in this class changes it.
     */
    public static int paymentActivityCount = 0;
    /**
     * Holds the config filled from the extras, and through its activity field gives access to the
     * fragment manager.
     */
    public PaymentContext presenter;

    /**
     * 建立Payment Intent
     *
     * @param activity   Activity
     * @param fragment   Fragment
     * @param paymentUI  PaymentUiType
     * @param paymentUIConfig
     * @param requestCode int
     */
    public static void startPayment(Activity activity, Fragment fragment, PaymentUiType paymentUI,
                                    PaymentUiConfig paymentUIConfig, int requestCode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("PaymentUIType", paymentUI);
        intent.putExtra("PaymentGatewayData", paymentUIConfig);
        fragment.startActivityForResult(intent, requestCode);
        // Zero for both resources turns off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_payment);
        initViews();

        PaymentSettings config = new PaymentSettings();
        // Created before the extras are read, because they are written into its config.
        presenter = new PaymentContext(this, config);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            Serializable serializable = b.getSerializable("PaymentUIType");
            if (serializable != null) {
                presenter.config.uiType = (PaymentUiType) serializable;
            }
            serializable = b.getSerializable("PaymentGatewayData");
            if (serializable != null) {
                presenter.config.gatewayData = (PaymentUiConfig) serializable;
            }
        }

        // Switching on a null uiType throws NullPointerException, so a missing PaymentUIType extra
        // relies on the default that PaymentSettings gives.
        switch (presenter.config.uiType) {
            case paymentList:
            // Both list types share one fragment, which receives only the gateway data and not the
            // type.
            case periodicFixedAmount: {
                FragmentTransaction ft = presenter.activity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = new PaymentListFragment();
                Bundle args = new Bundle();
                args.putSerializable("PaymentGatewayData", presenter.config.gatewayData);
                fragment.setArguments(args);
                ft.replace(R.id.frameLayout, fragment, PaymentListFragment.TAG).commit();
                break;
            }
            // These types add no fragment, so the screen shows only the layout set in onCreate.
            case governmentEmployeesCard:
            case userCardList:
            case backView:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment != null && (fragment instanceof BackPressHandler)) {
            ((BackPressHandler) fragment).onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
