/*
 * Looks up the barcode result views and, in setMModel, ties four TextViews to the model's
 * observable strings. It does this through the shared bindText helper of
 * PgSdkFragmentCvsCodeResultBinding. The three barcode ImageViews and wvNote are not filled here,
 * so callers set them through the public fields.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import controller.BarcodeBackController;
import model.BarcodeResultState;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_cvs_barcode_result: three barcode images with their texts, the
 * expiry (infoText) and the note WebView.
 */
public class PgSdkFragmentCvsBarcodeResultBinding extends ViewDataBinding {

    public final TextView infoText;
    public final ImageView barcodeImg1;
    public final TextView barcodeText1;
    public final ImageView barcodeImg2;
    public final TextView barcodeText2;
    public final ImageView barcodeImg3;
    public final TextView barcodeText3;
    public final WebView wvNote;
    public BarcodeResultState mModel;
    public BarcodeBackController mPresenter;

    public PgSdkFragmentCvsBarcodeResultBinding(View root) {
        super(root);
        infoText = root.findViewById(R.id.info_text);
        barcodeImg1 = root.findViewById(R.id.barcode_img1);
        barcodeText1 = root.findViewById(R.id.barcode_text1);
        barcodeImg2 = root.findViewById(R.id.barcode_img2);
        barcodeText2 = root.findViewById(R.id.barcode_text2);
        barcodeImg3 = root.findViewById(R.id.barcode_img3);
        barcodeText3 = root.findViewById(R.id.barcode_text3);
        wvNote = root.findViewById(R.id.wv_note);
    }

    /**
     * Each text shows the model's current value at once and follows later changes. Calling this
     * again with another model adds callbacks to it, while the old model's callbacks keep updating
     * the same views.
     */
    public void setMModel(BarcodeResultState model) {
        mModel = model;
        PgSdkFragmentCvsCodeResultBinding.bindText(model.infoText, infoText);
        PgSdkFragmentCvsCodeResultBinding.bindText(model.barcodeText1, barcodeText1);
        PgSdkFragmentCvsCodeResultBinding.bindText(model.barcodeText2, barcodeText2);
        PgSdkFragmentCvsCodeResultBinding.bindText(model.barcodeText3, barcodeText3);
    }

    /**
     * Stored only; no listener is wired to the presenter in this class.
     */
    public void setMPresenter(BarcodeBackController presenter) {
        mPresenter = presenter;
    }
}
