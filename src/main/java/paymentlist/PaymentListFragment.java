/*
 * Shows the list of payment options inside a PaymentActivity and forwards a finished payment back
 * to whoever started that activity. onCreateView builds the binding, a PaymentListModel and a
 * PaymentPresenter that shares this fragment and the model, then copies the serialized config from
 * the arguments into the presenter's session and state. It then sets up the activity title bar,
 * shows the progress layout and asks the session proxy whether Google Pay is available, with a
 * PaymentOptionsLoader on the same presenter receiving the answer. Both back press and the title
 * bar's left image cancel through that presenter.
 */
package paymentlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import base.BackPressHandler;
import sdk.SdkCallback;
import app.payment.ui2.PaymentUiConfig;
import app.payment.ui2.PaymentRequestInfo;
import format.PaymentFormatter;
import model.PaymentListModel;
import app.payment.options.CancelClickListener;
import app.payment.options.PaymentOptionsLoader;
import app.payment.options.PaymentPresenter;

import java.io.Serializable;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentPaymentListBinding;

/**
 * 付款方式清單頁Fragment
 */
public class PaymentListFragment extends BackPressHandler {
    /**
     * TAG
     */
    public static final String TAG = PaymentListFragment.class.getName();

    /**
     * DataBinding
     */
    public PgSdkFragmentPaymentListBinding binding;

    /**
     * View Model
     */
    public PaymentListModel model;

    /**
     * 此頁Presenter
     */
    public PaymentPresenter presenter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // DataBinding
        this.binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_payment_list, container, false);

        // 初始化ViewModel & Presenter
        this.model = new PaymentListModel();
        // The cast requires the host activity to be a PaymentActivity; any other host throws
        // ClassCastException here.
        this.presenter = new PaymentPresenter((PaymentActivity) getActivity(), this, this.model);

        // 在databinding layout中 控制顯示隱藏
        binding.setMModel(this.model);
        // Both objects must be set before the root view is used so layout expressions bound to the
        // model and presenter resolve.
        binding.setMPresenter(this.presenter);

        // 取Layout root view
        View pView = binding.getRoot();

        // 取Activity傳過來的資料
        Bundle bundle = this.getArguments();
        Serializable serializable;
        // The assignment inside the condition reads the argument only when a bundle exists, and
        // skips the block when the key is absent or null.
        if (bundle != null && (serializable = bundle.getSerializable("PaymentGatewayData")) != null) {
            this.presenter.session = (PaymentUiConfig) serializable;
            PaymentRequestInfo paymentInfo = this.presenter.session.info;
            if (paymentInfo != null) {
                this.presenter.state.label.set(paymentInfo.description);
                // The amount comes from the same session info checked just above, so it is only
                // formatted when that info is present.
                this.presenter.state.formattedValue.set(PaymentFormatter.format(this.presenter.session.info.amount, null, null));
            }
            SdkCallback callback = this.presenter.session.callback;
            if (callback != null) {
                // The presenter's callback is replaced only when the session supplies one; a null
                // session callback keeps the existing value.
                this.presenter.callback = callback;
            }
        }

        // 設定title bar
        PaymentActivity activity = this.presenter.activity;
        activity.titleBar.setTitleText(activity.getString(R.string.pg_sdk_payment_type_title));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        // The back arrow runs through CancelClickListener on the same presenter, matching what
        // onBackPressed does.
        activity.titleBar.setLeftImageOnClickListener(new CancelClickListener(this.presenter));

        // 顯示讀取中，並查詢是否可使用Google Pay
        this.presenter.view.binding.progressBarLayout.setVisibility(View.VISIBLE);
        this.presenter.session.proxy.isGooglePayAvailable(this.presenter.activity, new PaymentOptionsLoader(this.presenter));

        return pView;
    }

    /**
     * 點擊返回時取消交易
     */
    @Override
    public void onBackPressed() {
        // Back press cancels the whole payment rather than popping this fragment.
        this.presenter.cancelPayment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 1303 and 1304 are not listed, so their results fall to default and are ignored.
        switch (requestCode) {
            // 從付款頁回來，成功時將結果回傳並結束此頁
            case 1300:
            case 1301:
            case 1302:
            case 1305:
            case 1306:
            case 1307:
            case 1308:
                // Results other than RESULT_OK leave this list open so another option can be
                // chosen.
                if (resultCode == Activity.RESULT_OK) {
                    Intent result = new Intent();
                    result.putExtras(data.getExtras());
                    this.presenter.activity.setResult(Activity.RESULT_OK, result);
                    // setResult is called before finish so the caller of the activity receives the
                    // copied extras.
                    this.presenter.activity.finish();
                }
                break;


            default:
                break;
        }
    }
}
