/*
 * Looks up the payment list screen's views. Through setMModel, it keeps the label and amount
 * TextViews in step with the model's observable strings. Neither the ListView's adapter nor the
 * progressBarLayout visibility is set here; callers drive them through the public fields.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.payment.options.PaymentPresenter;
import model.PaymentListModel;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_payment_list: the order's description and formatted amount follow
 * the model; itemList holds the payment entries.
 */
public class PgSdkFragmentPaymentListBinding extends ViewDataBinding {

    public final TextView paymentLabel;
    public final TextView paymentAmount;
    public final ListView itemList;
    public final View progressBarLayout;
    public PaymentListModel mModel;
    public PaymentPresenter mPresenter;

    public PgSdkFragmentPaymentListBinding(View root) {
        super(root);
        paymentLabel = root.findViewById(R.id.paymentLabel);
        paymentAmount = root.findViewById(R.id.paymentAmount);
        itemList = root.findViewById(R.id.itemList);
        progressBarLayout = root.findViewById(R.id.progressBarLayout);
    }

    public void setMModel(PaymentListModel model) {
        mModel = model;
        // Each text is shown at once and rewritten on each change; for example, setting
        // formattedValue updates the amount text immediately.
        bindText(model.label, paymentLabel);
        bindText(model.formattedValue, paymentAmount);
    }

    /**
     * Stored only; no list click listener is installed here.
     */
    public void setMPresenter(PaymentPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Same logic as PgSdkFragmentCvsCodeResultBinding.bindText, kept private to this class; the
     * callbacks are never removed.
     */
    private static void bindText(final ObservableField<String> field, final TextView view) {
        view.setText(field.get());
        field.addOnPropertyChangedCallback(new ObservableField.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(ObservableField<?> sender, int propertyId) {
                view.setText(field.get());
            }
        });
    }
}
