/*
 * Builds the confirmation screen for a convenience-store barcode payment. onCreateView inflates
 * the data-bound layout, creates a BarcodeState and a BarcodeController that shares it with this
 * fragment, and copies the order, bank and callback arguments into that model. It then gives the
 * controller an ApiClient, styles the host activity's title bar and fills the HTML note. Back
 * press finishes the host activity.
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

import controller.BarcodeCloseListener;
import controller.BarcodeController;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

import java.io.Serializable;

import model.BarcodeState;

import api.ApiClient;
import sdk.SdkCallback;

import app.storage.ConfigReader;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.HtmlLoader;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCvsBarcodeConfirmBinding;

public class CvsBarcodeConfirmFragment extends BackPressHandler {
    public static final String TAG = CvsBarcodeConfirmFragment.class.getName();
    public BarcodeController presenter;
    public BarcodeState model;
    public PgSdkFragmentCvsBarcodeConfirmBinding binding;

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.pg_sdk_fragment_cvs_barcode_confirm, viewGroup, false);
        model = new BarcodeState();
        // The host activity must be a CVSPaymentActivity, or this cast throws ClassCastException
        // before any view is wired.
        presenter = new BarcodeController((CVSPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        final View root = binding.getRoot();

        // Each argument is optional here, but CVSData is required: the note below reads result
        // without a null check.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final Serializable orderData = arguments.getSerializable("OrderData");
            if (orderData != null) {
                // An argument of the wrong type throws ClassCastException here instead of being
                // skipped.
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

        presenter.client = new ApiClient(presenter.activity);
        // The title bar is reached through the base activity type.
        final BaseActivity activity = presenter.activity;
        activity.titleBar.setTitleText(activity.getString(R.string.pg_sdk_cvs_barcode_payment_title));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        // Tapping the left image hands control to the controller through BarcodeCloseListener.
        activity.titleBar.setLeftImageOnClickListener(new BarcodeCloseListener(presenter));

        // The note's web view is reached through the controller's page reference, so binding must
        // already be assigned above.
        final CvsBarcodeConfirmFragment fragment = presenter.page;
        final int noteValue = presenter.model.result.barcodeExpireDate;
        // The configured text is a format string and receives the expiry value boxed as Integer,
        // so it needs %d or %s; with "expires in %d" and barcodeExpireDate 3 the note reads
        // "expires in 3". A missing key yields an empty note.
        HtmlLoader.load(fragment.binding.wvNote,
                String.format(ConfigReader.getTextConfig(fragment.getContext(), "TextCvsBarcodePaymentConfirmNote"), Integer.valueOf(noteValue)));
        return root;
    }

    @Override
    public void onBackPressed() {
        // Finishing the host activity ends the screen and its activity in one step instead of
        // going back a fragment.
        presenter.activity.finish();
    }
}
