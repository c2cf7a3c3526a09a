/*
 * Looks up the payment-code result views and binds two of them to the model's observable strings.
 * wvNote is left for callers to fill.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import controller.CvsBackController;
import model.CvsBarcodeViewModel;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_cvs_code_result: the payment code (primaryText), its expiry
 * (secondaryText) and the note WebView.
 */
public class PgSdkFragmentCvsCodeResultBinding extends ViewDataBinding {

    public final TextView tvPaymentCode;
    public final TextView tvExpireDate;
    public final WebView wvNote;
    public CvsBarcodeViewModel mModel;
    public CvsBackController mPresenter;

    public PgSdkFragmentCvsCodeResultBinding(View root) {
        super(root);
        tvPaymentCode = root.findViewById(R.id.tv_payment_code);
        tvExpireDate = root.findViewById(R.id.tv_expire_date);
        wvNote = root.findViewById(R.id.wv_note);
    }

    /**
     * Calling this again with a new model adds callbacks to it without detaching the old model,
     * whose changes would still rewrite these views.
     */
    public void setMModel(CvsBarcodeViewModel model) {
        mModel = model;
        bindText(model.primaryText, tvPaymentCode);
        bindText(model.secondaryText, tvExpireDate);
    }

    public void setMPresenter(CvsBackController presenter) {
        mPresenter = presenter;
    }

    /**
     * Package-private so that PgSdkFragmentCvsBarcodeResultBinding can reuse it; note that the
     * field comes before the view. Data flows one way: the view gets the current value, then is
     * rewritten on each change, and a null value shows as empty text.
     */
    static void bindText(final ObservableField<String> field, final TextView view) {
        view.setText(field.get());
        field.addOnPropertyChangedCallback(new ObservableField.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(ObservableField<?> sender, int propertyId) {
                view.setText(field.get());
            }
        });
    }
}
