/*
 * Hosts the card payment pages. A caller starts it through one of three helpers that pack order,
 * card settings, installment type and callback into Intent extras. onCreate copies them into a
 * CreditCardState owned by a CreditCardController and, on a first start, puts either
 * UnionPayFragment or CreditCardFragment into frameLayout. Later steps swap the page in that same
 * frame through showCardSuccess, showCardFailure and show3DSecure, each passing its data as
 * Serializable arguments. The response string in the state survives recreation through
 * onSaveInstanceState.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BackPressHandler;
import base.BaseActivity;

import carddata.CreditCardState;

import creditcard.presenter.CreditCardController;

import cardview.CreditCard3DSecureFragment;
import cardview.CreditCardFailureFragment;
import cardview.CreditCardFragment;
import cardview.CreditCardSuccessFragment;
import cardview.UnionPayFragment;

import java.io.Serializable;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.GatewayPaymentInfo;
import app.payment.ui2.InstallmentOption;
import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.UnionPayOption;

import sdk.SdkCallback;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkActivityCreditCardBinding;

/**
 * 刷卡 卡號進件
 */
public class CreditCardActivity extends BaseActivity {

    public static int requestCode;

    public CreditCardController presenter;

    /**
     * Starts the page so its result returns to activity's onActivityResult under requestCode.
     * overridePendingTransition(0, 0) right after the start turns off the transition animation.
     * The four extra keys must match those read in onCreate.
     */
    public static void startForResult(Activity activity, PaymentRequestInfo orderData, PaymentConfig creditCardData, InstallmentType paymentType, SdkCallback sdkCallback, int requestCode) {
        Intent intent = new Intent(activity, CreditCardActivity.class);
        intent.putExtra("OrderData", orderData);
        intent.putExtra("CreditCardData", creditCardData);
        intent.putExtra("CreditCardPaymentType", paymentType);
        intent.putExtra("SDKCallBack", sdkCallback);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same extras as startForResult, but the result is delivered to fragment's onActivityResult.
     * Here activity is used only to turn off the transition animation.
     */
    public static void startForResultFromFragment(Activity activity, Fragment fragment, PaymentRequestInfo orderData, PaymentConfig creditCardData, InstallmentType paymentType, SdkCallback sdkCallback, int requestCode) {
        Intent intent = new Intent(activity, CreditCardActivity.class);
        intent.putExtra("OrderData", orderData);
        intent.putExtra("CreditCardData", creditCardData);
        intent.putExtra("CreditCardPaymentType", paymentType);
        intent.putExtra("SDKCallBack", sdkCallback);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same extras again, launched through an ActivityResultLauncher, so the result reaches the
     * launcher's registered callback and no request code is involved.
     */
    public static void startWithLauncher(Activity activity, PaymentRequestInfo orderData, PaymentConfig creditCardData, InstallmentType paymentType, SdkCallback sdkCallback, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, CreditCardActivity.class);
        intent.putExtra("OrderData", orderData);
        intent.putExtra("CreditCardData", creditCardData);
        intent.putExtra("CreditCardPaymentType", paymentType);
        intent.putExtra("SDKCallBack", sdkCallback);
        launcher.launch(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PgSdkActivityCreditCardBinding binding = DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_credit_card);

        // 初始化資料
        CreditCardState data = new CreditCardState();
        presenter = new CreditCardController(this, data);
        // initViews runs after presenter is assigned, so presenter is already set while it runs.
        initViews();

        // Each extra is copied only when present and is cast to its expected type. A value of
        // another type throws ClassCastException.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            Serializable orderData = args.getSerializable("OrderData");
            if (orderData != null) {
                presenter.state.orderData = (PaymentRequestInfo) orderData;
            }
            Serializable creditCardData = args.getSerializable("CreditCardData");
            if (creditCardData != null) {
                presenter.state.creditCardData = (PaymentConfig) creditCardData;
            }
            Serializable paymentType = args.getSerializable("CreditCardPaymentType");
            if (paymentType != null) {
                presenter.state.paymentType = (InstallmentType) paymentType;
            }
            Serializable callback = args.getSerializable("SDKCallBack");
            if (callback != null) {
                presenter.state.callback = (SdkCallback) callback;
            }
            // None of the three start helpers in this class put UnionPayData. When the page is
            // launched through them, this field stays as the new state held it, and the UNION_PAY
            // branch passes that value on.
            Serializable unionPayData = args.getSerializable("UnionPayData");
            if (unionPayData != null) {
                presenter.state.unionPayData = (UnionPayOption) unionPayData;
            }
        }

        // paymentType must not be null here, because equals is called on it; it comes from the
        // CreditCardPaymentType extra. UNION_PAY goes to UnionPayFragment with unionPayData, and
        // every other type goes to CreditCardFragment with creditCardData. A recreated activity
        // keeps the page it restored (3-D Secure, result) and the reply that page reads.
        if (savedInstanceState != null) {
            // Nothing is added to frameLayout on this path, because the FragmentManager restores
            // the previous fragment itself. The value read here was written under the same key in
            // onSaveInstanceState, and a saved null comes back as null.
            presenter.state.response = savedInstanceState.getString("CreditCardResponse");
        } else if (presenter.state.paymentType.equals(InstallmentType.UNION_PAY)) {
            // 銀聯訂單
            AppCompatActivity activity = presenter.activity;
            PaymentRequestInfo orderData = presenter.state.orderData;
            UnionPayOption unionPayData = presenter.state.unionPayData;
            InstallmentType paymentType = presenter.state.paymentType;
            SdkCallback callback = presenter.state.callback;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment childFragment = new UnionPayFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("OrderData", orderData);
            bundle.putSerializable("UnionPayData", unionPayData);
            bundle.putSerializable("CreditCardPaymentType", paymentType);
            bundle.putSerializable("SDKCallBack", callback);
            childFragment.setArguments(bundle);

            transaction.replace(R.id.frameLayout, childFragment, UnionPayFragment.TAG).commit();
        }
        else {
            AppCompatActivity activity = presenter.activity;
            PaymentRequestInfo orderData = presenter.state.orderData;
            PaymentConfig creditCardData = presenter.state.creditCardData;
            InstallmentType paymentType = presenter.state.paymentType;
            SdkCallback callback = presenter.state.callback;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment childFragment = new CreditCardFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("OrderData", orderData);
            bundle.putSerializable("CreditCardData", creditCardData);
            bundle.putSerializable("CreditCardPaymentType", paymentType);
            bundle.putSerializable("SDKCallBack", callback);
            childFragment.setArguments(bundle);

            // The card page is tagged CreditCardFragment.TAG, the same tag that showCardSuccess
            // and showCardFailure reuse.
            transaction.replace(R.id.frameLayout, childFragment, CreditCardFragment.TAG).commit();
        }

        // 關閉 edittext 的自動填寫
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setImportantForAutofill exists only from API 26, hence the version check. The
            // NO_EXCLUDE_DESCENDANTS flag also removes every child view, the card fields included,
            // from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate. A null response is stored as null.
        outState.putString("CreditCardResponse", presenter.state.response);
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

    /**
     * Replaces whatever page is in frameLayout with the success page. It reuses
     * CreditCardFragment.TAG, so a lookup by that tag can return this page. Like any commit(), it
     * throws IllegalStateException if called after the activity state has been saved.
     */
    public void showCardSuccess(EmptyInfo orderResult, InstallmentOption cardResult, InstallmentType paymentType, SdkCallback callback) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment childFragment = new CreditCardSuccessFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderResult", orderResult);
        bundle.putSerializable("CreditCardResult", cardResult);
        bundle.putSerializable("CreditCardPaymentType", paymentType);
        bundle.putSerializable("SDKCallBack", callback);
        childFragment.setArguments(bundle);

        transaction.replace(R.id.frameLayout, childFragment, CreditCardFragment.TAG).commit();
    }

    /**
     * Same as showCardSuccess but with the failure page. Both take the same four values under the
     * same keys, so either page can replace the other without any change for callers.
     */
    public void showCardFailure(EmptyInfo orderResult, InstallmentOption cardResult, InstallmentType paymentType, SdkCallback callback) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment childFragment = new CreditCardFailureFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderResult", orderResult);
        bundle.putSerializable("CreditCardResult", cardResult);
        bundle.putSerializable("CreditCardPaymentType", paymentType);
        bundle.putSerializable("SDKCallBack", callback);
        childFragment.setArguments(bundle);

        transaction.replace(R.id.frameLayout, childFragment, CreditCardFragment.TAG).commit();
    }

    /**
     * Shows the 3-D Secure page under its own tag. It carries the order and the gateway reply (as
     * CreditCard3DSecureData) but not the installment type.
     */
    public void show3DSecure(PaymentRequestInfo orderData, GatewayPaymentInfo paymentData, SdkCallback callback) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment childFragment = new CreditCard3DSecureFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable("OrderData", orderData);
        bundle.putSerializable("CreditCard3DSecureData", paymentData);
        bundle.putSerializable("SDKCallBack", callback);
        childFragment.setArguments(bundle);

        transaction.replace(R.id.frameLayout, childFragment, CreditCard3DSecureFragment.TAG).commit();
    }
}
