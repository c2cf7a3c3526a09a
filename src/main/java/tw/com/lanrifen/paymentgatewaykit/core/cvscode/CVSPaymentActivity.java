/*
 * Hosts the convenience-store payment result screen. startCvsPayment packs the order data, bank
 * info, CvsType and SdkCallback as serializable extras, and starts this activity for a result from
 * the given fragment with no transition animation. onCreate copies each non-null extra into a new
 * GatewayController's model or cvsType. On a fresh start it then places CvsCodeConfirmFragment or
 * CvsBarcodeConfirmFragment in frameLayout, passing the same three model values as arguments. A
 * back press goes to the current fragment if it implements BackPressHandler, and otherwise to the
 * default handling.
 */
package tw.com.lanrifen.paymentgatewaykit.core.cvscode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BackPressHandler;
import base.BaseActivity;

import controller.GatewayController;

import app.payment.ui.CvsBarcodeConfirmFragment;
import app.payment.ui.CvsCodeConfirmFragment;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

import sdk.SdkCallback;

import model.PaymentState;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.CvsType;

public class CVSPaymentActivity extends BaseActivity {

    /**
     * Holds the model and cvsType filled from the extras; its activity field provides the fragment
     * manager used below.
     */
    public GatewayController presenter;

    /**
     * 建立CvsPayment Intent
     *
     * @param activity       Activity
     * @param fragment       Fragment
     * @param merchantInfo   PaymentRequestInfo
     * @param paymentResult  BankInfo
     * @param cvsPaymentType CvsType
     * @param callback       SdkCallback
     * @param requestCode    int
     */
    public static void startCvsPayment(Activity activity, Fragment fragment, PaymentRequestInfo merchantInfo,
                                       BankInfo paymentResult, CvsType cvsPaymentType, SdkCallback callback, int requestCode) {
        Intent intent = new Intent(activity, CVSPaymentActivity.class);
        intent.putExtra("OrderData", merchantInfo);
        intent.putExtra("CVSData", paymentResult);
        intent.putExtra("CVSType", cvsPaymentType);
        intent.putExtra("SDKCallBack", callback);
        // Because the fragment starts the activity, the result comes back to that fragment's
        // onActivityResult under requestCode.
        fragment.startActivityForResult(intent, requestCode);
        // Zero for both resources turns off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_cvs_payment);
        initViews();

        // The presenter is built before the extras are read, because each extra is written into
        // its model or cvsType.
        PaymentState model = new PaymentState();
        presenter = new GatewayController(this, model);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing key leaves the matching field as GatewayController set it; an extra of
            // another type makes the cast throw ClassCastException.
            Object serializable = b.getSerializable("OrderData");
            if (serializable != null) {
                presenter.model.merchantInfo = (PaymentRequestInfo) serializable;
            }
            serializable = b.getSerializable("CVSData");
            if (serializable != null) {
                presenter.model.result = (BankInfo) serializable;
            }

            serializable = b.getSerializable("CVSType");
            if (serializable != null) {
                presenter.cvsType = (CvsType) serializable;
            }

            serializable = b.getSerializable("SDKCallBack");
            if (serializable != null) {
                presenter.model.callback = (SdkCallback) serializable;
            }
        }

        // A recreated activity keeps the page it restored (code or barcode result).
        if (savedInstanceState != null) {
            return;
        }
        // presenter.cvsType must be non-null here, because switching on a null enum throws
        // NullPointerException. Missing extras leave it at whatever GatewayController set.
        switch (presenter.cvsType) {
            case CVS_CODE: {
                // Both cases build the same three arguments and differ only in fragment class and
                // tag; replace removes whatever frameLayout held.
                FragmentTransaction ft = presenter.activity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = new CvsCodeConfirmFragment();
                Bundle args = new Bundle();
                args.putSerializable("OrderData", presenter.model.merchantInfo);
                args.putSerializable("CVSData", presenter.model.result);
                args.putSerializable("SDKCallBack", presenter.model.callback);
                fragment.setArguments(args);
                // commit only schedules the transaction, so the fragment is attached after
                // onCreate returns, not at once.
                ft.replace(R.id.frameLayout, fragment, CvsCodeConfirmFragment.TAG).commit();
                break;
            }
            case CVS_BARCODE: {
                FragmentTransaction ft = presenter.activity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = new CvsBarcodeConfirmFragment();
                Bundle args = new Bundle();
                args.putSerializable("OrderData", presenter.model.merchantInfo);
                args.putSerializable("CVSData", presenter.model.result);
                args.putSerializable("SDKCallBack", presenter.model.callback);
                fragment.setArguments(args);
                ft.replace(R.id.frameLayout, fragment, CvsBarcodeConfirmFragment.TAG).commit();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the fragment currently in frameLayout is asked; if it handles the press, the
        // default finish does not happen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment != null && (fragment instanceof BackPressHandler)) {
            ((BackPressHandler) fragment).onBackPressed();
        } else
            super.onBackPressed();
    }
}
