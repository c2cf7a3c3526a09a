/*
 * Finds the note WebView and the confirm button. Confirm taps reach a presenter only after
 * setMPresenter has attached the listener.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import controller.CvsController;
import model.CvsCodeState;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_cvs_code_confirm: the note WebView, and the confirm button that runs the
 * presenter's confirm.
 */
public class PgSdkFragmentCvsCodeConfirmBinding extends ViewDataBinding {

    public final WebView wvNote;
    public final Button btnConfirm;
    /**
     * Kept as a reference only; no view is filled from it, wvNote included.
     */
    public CvsCodeState mModel;
    public CvsController mPresenter;

    public PgSdkFragmentCvsCodeConfirmBinding(View root) {
        super(root);
        wvNote = root.findViewById(R.id.wv_note);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    public void setMModel(CvsCodeState model) {
        mModel = model;
    }

    /**
     * The listener holds this presenter rather than reading the field, so reassigning mPresenter
     * directly has no effect. A second call swaps the listener.
     */
    public void setMPresenter(final CvsController presenter) {
        mPresenter = presenter;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirm();
            }
        });
    }
}
