/*
 * Connects the credit-card form views to a CreditCardModel's observable fields and to a
 * CreditCardPresenter, with setMModel attaching every listener. Typing in the card, expiry and CVC
 * boxes copies the text into the model and then asks the presenter to validate. The checkbox and
 * the model's bindCard follow each other, and three labels track model strings. The presenter is
 * looked up at each edit, so setMModel and setMPresenter may run in either order.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import creditcard.presenter.CreditCardPresenter;
import model.CreditCardModel;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_credit_card: the card fields two-way to the model (each change runs
 * the presenter's validateInput), the binding box two-way to model.bindCard, the picker labels and
 * the flexible bank text from the model.
 */
public class PgSdkFragmentCreditCardBinding extends ViewDataBinding {
    public final TextView orderDescription;
    public final TextView orderAmount;
    public final LinearLayout selectedCardLayout;
    public final TextView notSupportForeignCardLayout;
    public final TextView installmentLayout;
    public final TextView flexibleInstallmentSupportBankLayout;
    public final TextView notSupportInstallmentLayout;
    public final TextView cardListLayout;
    public final LinearLayout keyinCardInfoLayout;
    public final EditText cardNumber;
    public final EditText expiry;
    public final LinearLayout keyinCardCvv2Layout;
    public final EditText cvc;
    public final CheckBox bindingCardLayout;
    public final TextView bindingCardExclamationMarkLayout;
    public final Button determineButton;
    /**
     * Read inside every text watcher. While it is null, edits still reach the model but no
     * validation runs.
     */
    private CreditCardPresenter mPresenter;

    public PgSdkFragmentCreditCardBinding(View root) {
        super(root);
        orderDescription = root.findViewById(R.id.order_description);
        orderAmount = root.findViewById(R.id.order_amount);
        selectedCardLayout = root.findViewById(R.id.selected_card_layout);
        notSupportForeignCardLayout = root.findViewById(R.id.not_support_foreign_card_layout);
        installmentLayout = root.findViewById(R.id.installment_layout);
        flexibleInstallmentSupportBankLayout = root.findViewById(R.id.flexible_installment_support_bank_layout);
        notSupportInstallmentLayout = root.findViewById(R.id.not_support_installment_layout);
        cardListLayout = root.findViewById(R.id.card_list_layout);
        keyinCardInfoLayout = root.findViewById(R.id.keyin_card_info_layout);
        cardNumber = root.findViewById(R.id.card_number);
        expiry = root.findViewById(R.id.expiry);
        keyinCardCvv2Layout = root.findViewById(R.id.keyin_card_cvv2_layout);
        cvc = root.findViewById(R.id.cvc);
        bindingCardLayout = root.findViewById(R.id.binding_card_layout);
        bindingCardExclamationMarkLayout = root.findViewById(R.id.binding_card_exclamation_mark_layout);
        determineButton = root.findViewById(R.id.determine_button);
    }

    /**
     * Each call adds new listeners without removing the old ones. Calling it twice would copy each
     * edit into both models and validate twice per keystroke.
     */
    public void setMModel(CreditCardModel model) {
        bindText(cardNumber, model.cardNumber);
        bindText(expiry, model.expiry);
        bindText(cvc, model.cvc);
        bindChecked(bindingCardLayout, model.bindCard);
        showText(cardListLayout, model.selectedCardLabel);
        showText(installmentLayout, model.selectedInstallmentLabel);
        showText(flexibleInstallmentSupportBankLayout, model.flexibleSupportBankText);
    }

    public void setMPresenter(CreditCardPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Data flows one way, from view to model, and only on later edits. Nothing here writes field
     * changes back into the EditText, and text already in the box at bind time is not copied.
     */
    private void bindText(EditText editText, final ObservableField<String> field) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is updated before validateInput is called, so it already holds the
                // full edited text; after the fourth keystroke, for example, it holds all four
                // digits.
                field.set(s.toString());
                if (mPresenter != null) {
                    mPresenter.validateInput();
                }
            }
        });
    }

    private void bindChecked(final CheckBox checkBox, final ObservableField<Boolean> field) {
        // field.get() is unboxed here, so bindCard must hold a non-null Boolean before setMModel
        // runs.
        checkBox.setChecked(field.get());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // A tap writes the model, and the model callback then calls setChecked with the
                // same state. That call does not fire this listener again, so the two updates do
                // not loop.
                field.set(isChecked);
            }
        });
        field.addOnPropertyChangedCallback(new ObservableField.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(ObservableField<?> sender, int propertyId) {
                // Model changes made in code also move the checkbox; for example, setting bindCard
                // to false unticks the box.
                checkBox.setChecked(field.get());
            }
        });
    }

    /**
     * Data flows one way, from model to view: the label shows the current value at once, then is
     * rewritten on every change of the field.
     */
    private void showText(final TextView textView, final ObservableField<String> field) {
        textView.setText(field.get());
        field.addOnPropertyChangedCallback(new ObservableField.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(ObservableField<?> sender, int propertyId) {
                textView.setText(field.get());
            }
        });
    }
}
