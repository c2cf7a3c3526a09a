/*
 * Builds the confirmation screen for a convenience-store payment code. onCreateView inflates the
 * data-bound layout, creates a CvsCodeState and a CvsController that shares it with this fragment,
 * and copies the order, bank and callback arguments into that model. It then gives the controller
 * an ApiClient, styles the host activity's title bar with a close listener and fills the HTML note
 * with the formatted store time limit. Back press finishes the host activity.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import base.BackPressHandler;
import base.BaseActivity;

import controller.CvsCloseListener;
import controller.CvsController;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

import java.io.Serializable;

import model.CvsCodeState;

import api.ApiClient;
import sdk.SdkCallback;

import app.storage.ConfigReader;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.HtmlLoader;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCvsCodeConfirmBinding;

import util.NoteValueFormatter;

public class CvsCodeConfirmFragment extends BackPressHandler {
    public static final String TAG = CvsCodeConfirmFragment.class.getName();
    public CvsController presenter;
    public CvsCodeState model;
    public PgSdkFragmentCvsCodeConfirmBinding binding;

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.pg_sdk_fragment_cvs_code_confirm, viewGroup, false);
        model = new CvsCodeState();
        // The host activity must be a CVSPaymentActivity, or this cast throws ClassCastException.
        presenter = new CvsController((CVSPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        final View root = binding.getRoot();

        // Each argument is optional here, but CVSData is required: the note below reads result
        // without a null check.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final Serializable orderData = arguments.getSerializable("OrderData");
            if (orderData != null) {
                // An argument of the wrong type throws ClassCastException rather than being
                // ignored.
                presenter.model.merchantInfo = (PaymentRequestInfo) orderData;
            }
            final Serializable cvsData = arguments.getSerializable("CVSData");
            if (cvsData != null) {
                presenter.model.result = (BankInfo) cvsData;
            }
            final Serializable sdkCallback = arguments.getSerializable("SDKCallBack");
            if (sdkCallback != null) {
                presenter.model.callback = (SdkCallback) sdkCallback;
            }
        }

        // The controller's client is built on the same activity it was constructed with.
        presenter.client = new ApiClient(presenter.activity);
        // The title bar is reached through the base activity type.
        final BaseActivity activity = presenter.activity;
        activity.titleBar.setTitleText(activity.getString(R.string.pg_sdk_cvs_code_payment_title));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        // Tapping the left image routes the close request to the controller through
        // CvsCloseListener.
        activity.titleBar.setLeftImageOnClickListener(new CvsCloseListener(presenter));

        // The note's web view is reached through the controller's page reference, so binding must
        // already be assigned above.
        final CvsCodeConfirmFragment fragment = presenter.page;
        // The time limit in minutes is widened to Long and turned into text, so the configured
        // note needs a string placeholder such as %s. A %d placeholder would throw
        // IllegalFormatConversionException.
        final String noteValue = NoteValueFormatter.format(fragment.getContext(), Long.valueOf(presenter.model.result.cvsStoreExpireDate));
        HtmlLoader.load(fragment.binding.wvNote,
                String.format(ConfigReader.getTextConfig(fragment.getContext(), "TextCvsCodePaymentConfirmNote"), noteValue));
        return root;
    }

    @Override
    public void onBackPressed() {
        // Back press finishes the host activity itself rather than popping a fragment.
        presenter.activity.finish();
    }
}
