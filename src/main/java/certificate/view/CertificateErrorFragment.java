/*
 * Shows the certificate error description screen and drives its recovery. onCreateView binds a new
 * model and presenter to the layout, copies the "CertificateErrorData" argument into the model,
 * and styles the title bar with a close image that cancels. The presenter starts child activities
 * with request 13000 (certificate install) and 13001 (repeat payment); onActivityResult unlocks
 * the guard after install, pays again on OK, and forwards the final payment result.
 */
package certificate.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.io.Serializable;

import base.BackPressHandler;
import certificate.model.CertificateErrorModel;
import certificate.presenter.CancelClickListener;
import certificate.presenter.CertificateErrorPresenter;
import model.CertificateErrorData;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.other.CertificateErrorActivity;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCertificateErrorDescriptionBinding;

public class CertificateErrorFragment extends BackPressHandler {

    public final static String TAG = CertificateErrorFragment.class.getName();

    public PgSdkFragmentCertificateErrorDescriptionBinding binding;
    public CertificateErrorModel model;
    public CertificateErrorPresenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_certificate_error_description, container, false);
        model = new CertificateErrorModel();
        // The hosting activity must be a CertificateErrorActivity, or this cast throws
        // ClassCastException.
        presenter = new CertificateErrorPresenter((CertificateErrorActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        View view = binding.getRoot();

        // 取得傳遞資料
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable data = arguments.getSerializable("CertificateErrorData");
            if (data != null) {
                // When the argument is absent model.data stays null, yet the presenter reads it
                // when paying again or cancelling.
                presenter.model.data = (CertificateErrorData) data;
            }
        }

        // 設定標題列
        CertificateErrorActivity activity = presenter.activity;
        String title = activity.getString(R.string.pg_sdk_certificate_error_description_title);
        activity.titleBar.setTitleText(title);
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setRightImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_close_white));
        activity.titleBar.setRightImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        // The close image and the back key both go through cancelPayment, so the same guard stops
        // a second confirm dialog from opening.
        activity.titleBar.setRightImageOnClickListener(new CancelClickListener(presenter));

		return view;
	}

    @Override
    public void onBackPressed() {
        this.presenter.cancelPayment();
    }

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		super.onActivityResult(requestCode,resultCode,intent);

        // Request 13000 is the install started by installCertificate, which left the guard locked;
        // both OK and cancel unlock it, and any other request or result code leaves the screen as
        // it is.
        if (requestCode == 13000 && resultCode == Activity.RESULT_OK) {
            // 重新發起繳費
            presenter.fragment.guard.locked = false;
            presenter.startPayment();
        } else if (requestCode == 13000 && resultCode == Activity.RESULT_CANCELED) {
            presenter.fragment.guard.locked = false;
        } else if (requestCode == 13001 && resultCode == Activity.RESULT_OK) {
            // 重新繳費後取得的最後結果
            Serializable data = intent.getSerializableExtra("CallBackData");
            // The repeat payment's CallBackData is copied into a fresh intent and returned as this
            // activity's OK result.
            Intent result = new Intent();
            result.putExtra("CallBackData", data);
            presenter.activity.setResult(Activity.RESULT_OK, result);
            presenter.activity.finish();
        } else if (requestCode == 13001 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled repeat payment finishes without setting a result, so the caller gets
            // RESULT_CANCELED.
            presenter.activity.finish();
        }
	}
}
