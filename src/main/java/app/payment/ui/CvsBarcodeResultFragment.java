/*
 * Shows the result of a convenience-store barcode payment. onCreateView wires a BarcodeResultState
 * and a BarcodeBackController that share it, copies the barcode result and callback from the
 * arguments, then draws three CODE_39 barcodes with their digits, expiry text and an HTML note.
 * onResume raises the window to full brightness and keeps the screen on while the barcodes are
 * shown. Back press is handed to the controller's confirmExit.
 */
package app.payment.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.google.zxing.BarcodeFormat;

import base.BackPressHandler;
import base.BaseActivity;

import controller.BarcodeBackController;
import controller.BarcodeBackListener;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.PaymentRequest;

import java.io.Serializable;

import model.BarcodeResultState;

import sdk.SdkCallback;

import app.storage.ConfigReader;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.HtmlLoader;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCvsBarcodeResultBinding;

import util.BarcodeBitmaps;
import util.ScreenBrightness;

public class CvsBarcodeResultFragment extends BackPressHandler {
    public static final String TAG = CvsBarcodeResultFragment.class.getName();
    public BarcodeBackController presenter;
    public BarcodeResultState model;
    public PgSdkFragmentCvsBarcodeResultBinding binding;

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.pg_sdk_fragment_cvs_barcode_result, viewGroup, false);
        this.model = new BarcodeResultState();
        // The host activity must be a CVSPaymentActivity; other hosts make this cast throw.
        this.presenter = new BarcodeBackController((CVSPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        final View root = binding.getRoot();

        final Bundle arguments = getArguments();
        if (arguments != null) {
            final Serializable orderResult = arguments.getSerializable("OrderResult");
            if (orderResult != null) {
                // This model keeps no order result; only its type is checked.
                final EmptyInfo ignored = (EmptyInfo) orderResult;
            }
            final Serializable barcodeResult = arguments.getSerializable("CVSBarcodeResult");
            if (barcodeResult != null) {
                // CVSBarcodeResult is required: the barcode, text and note steps below read
                // barcodeResult without a null check.
                presenter.model.barcodeResult = (PaymentRequest) barcodeResult;
            }
            final Serializable sdkCallback = arguments.getSerializable("SDKCallBack");
            if (sdkCallback != null) {
                presenter.model.sdkCallback = (SdkCallback) sdkCallback;
            }
        }

        final BaseActivity activity = presenter.activity;
        // Only the left image's click listener is replaced; the title bar keeps the text, colours
        // and icon it already had.
        activity.titleBar.setLeftImageOnClickListener(new BarcodeBackListener(presenter));

        // A null bitmap from encode is skipped, leaving the image view with its layout default.
        final Bitmap bitmap1 = BarcodeBitmaps.encode(BarcodeFormat.CODE_39, presenter.model.barcodeResult.barcode1);
        if (bitmap1 != null) {
            presenter.page.binding.barcodeImg1.setImageBitmap(bitmap1);
        }
        final Bitmap bitmap2 = BarcodeBitmaps.encode(BarcodeFormat.CODE_39, presenter.model.barcodeResult.barcode2);
        if (bitmap2 != null) {
            presenter.page.binding.barcodeImg2.setImageBitmap(bitmap2);
        }
        final Bitmap bitmap3 = BarcodeBitmaps.encode(BarcodeFormat.CODE_39, presenter.model.barcodeResult.barcode3);
        if (bitmap3 != null) {
            presenter.page.binding.barcodeImg3.setImageBitmap(bitmap3);
        }
        // The digits are set whether or not the matching bitmap was drawn, so the code stays
        // readable even if encoding failed.
        presenter.model.barcodeText1.set(presenter.model.barcodeResult.barcode1);
        presenter.model.barcodeText2.set(presenter.model.barcodeResult.barcode2);
        presenter.model.barcodeText3.set(presenter.model.barcodeResult.barcode3);
        presenter.model.infoText.set(presenter.model.barcodeResult.expireDate);

        final CvsBarcodeResultFragment fragment = presenter.page;
        final int noteValue = presenter.model.barcodeResult.noteValue;
        // The note value is boxed as Integer, so the configured text needs %d or %s; a missing key
        // gives an empty note.
        HtmlLoader.load(fragment.binding.wvNote,
                String.format(ConfigReader.getTextConfig(fragment.getContext(), "TextCvsBarcodePaymentResultNote"), Integer.valueOf(noteValue)));
        return root;
    }

    @Override
    public void onBackPressed() {
        // Unlike the confirm screen, back press does not finish directly; the controller decides
        // through confirmExit.
        presenter.confirmExit();
    }

    @Override
    public void onResume() {
        // onResume runs on each return to this fragment, so brightness and the keep-on flag are
        // reapplied every time.
        super.onResume();
        final Activity activity = presenter.activity;
        if (ScreenBrightness.instance == null) {
            ScreenBrightness.instance = new ScreenBrightness(activity);
        }
        // Full screen brightness while the barcodes are shown.
        final int brightness = 255;
        if (activity != null) {
            final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // 255 / 255.0F gives 1.0F, the top of the window brightness range of 0 to 1.
            attributes.screenBrightness = brightness / 255.0F;
            // The changed attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(attributes);
        }
        if (presenter.activity != null) {
            // FLAG_KEEP_SCREEN_ON stops the display from timing out while the barcodes are on
            // screen.
            presenter.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        try {
            presenter.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
