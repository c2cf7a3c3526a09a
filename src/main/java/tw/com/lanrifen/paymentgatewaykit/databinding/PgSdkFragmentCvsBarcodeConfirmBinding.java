/*
 * Looks up the note WebView and the confirm button. setMPresenter routes confirm taps to the given
 * presenter; before it runs, a tap does nothing.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import controller.BarcodeController;
import model.BarcodeState;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_cvs_barcode_confirm: the note WebView, and the confirm button that runs the
 * presenter's confirm.
 */
public class PgSdkFragmentCvsBarcodeConfirmBinding extends ViewDataBinding {

    public final WebView wvNote;
    public final Button btnConfirm;
    /**
     * Stored only; nothing is drawn from the model here, and wvNote is not filled by this class.
     */
    public BarcodeState mModel;
    public BarcodeController mPresenter;

    public PgSdkFragmentCvsBarcodeConfirmBinding(View root) {
        super(root);
        wvNote = root.findViewById(R.id.wv_note);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    public void setMModel(BarcodeState model) {
        mModel = model;
    }

    /**
     * The listener captures this presenter, so later changes to mPresenter do not redirect taps.
     * Calling this again replaces the listener.
     */
    public void setMPresenter(final BarcodeController presenter) {
        mPresenter = presenter;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirm();
            }
        });
    }
}
