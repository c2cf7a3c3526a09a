/*
 * Shows the result of a convenience-store payment code. onCreateView wires a CvsBarcodeViewModel
 * and a CvsBackController that share it, copies the order result, code result and callback from
 * the arguments, then shows the payment number, the expiry text and an HTML note. Back press is
 * handed to the controller's confirmExit.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import base.BackPressHandler;
import base.BaseActivity;

import controller.CvsBackController;
import controller.CvsBackListener;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.OrderInfo;

import java.io.Serializable;

import model.CvsBarcodeViewModel;

import sdk.SdkCallback;

import app.storage.ConfigReader;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.HtmlLoader;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCvsCodeResultBinding;

import util.NoteValueFormatter;

public class CvsCodeResultFragment extends BackPressHandler {
    public static final String TAG = CvsCodeResultFragment.class.getName();
    public CvsBackController presenter;
    public CvsBarcodeViewModel model;
    public PgSdkFragmentCvsCodeResultBinding binding;

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.pg_sdk_fragment_cvs_code_result, viewGroup, false);
        this.model = new CvsBarcodeViewModel();
        // The host activity must be a CVSPaymentActivity; other hosts make this cast throw.
        this.presenter = new CvsBackController((CVSPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        final View root = binding.getRoot();

        // CVSCodeResult is required: the text and note steps below read cvsCodeResult without a null
        // check.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final Serializable orderResult = arguments.getSerializable("OrderResult");
            if (orderResult != null) {
                // Unlike the barcode result screen, the order result is kept on the model here.
                presenter.model.orderResult = (EmptyInfo) orderResult;
            }
            final Serializable codeResult = arguments.getSerializable("CVSCodeResult");
            if (codeResult != null) {
                presenter.model.cvsCodeResult = (OrderInfo) codeResult;
            }
            final Serializable sdkCallback = arguments.getSerializable("SDKCallBack");
            if (sdkCallback != null) {
                presenter.model.callback = (SdkCallback) sdkCallback;
            }
        }

        final BaseActivity activity = presenter.activity;
        // Only the left image's listener changes; the rest of the title bar stays as it was.
        activity.titleBar.setLeftImageOnClickListener(new CvsBackListener(presenter));
        // The payment number becomes the primary text and the expiry text becomes the secondary
        // text through their observable fields.
        presenter.model.primaryText.set(presenter.model.cvsCodeResult.paymentNo);
        presenter.model.secondaryText.set(presenter.model.cvsCodeResult.expireDate);

        final CvsCodeResultFragment fragment = presenter.page;
        // The value is widened to Long and formatted into text, so the configured note needs a
        // string placeholder such as %s.
        final String noteValue = NoteValueFormatter.format(fragment.getContext(), Long.valueOf(presenter.model.cvsCodeResult.noteValue));
        HtmlLoader.load(fragment.binding.wvNote,
                String.format(ConfigReader.getTextConfig(fragment.getContext(), "TextCvsCodePaymentResultNote"), noteValue));

        return root;
    }

    @Override
    public void onBackPressed() {
        // Back press goes to the controller's confirmExit instead of finishing here.
        presenter.confirmExit();
    }
}
