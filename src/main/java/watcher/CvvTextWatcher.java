/*
 * Runs in afterTextChanged: it works out the card's limit from brand or cardNumber and trims
 * longer text. Otherwise it copies the text into cvv before deciding whether to call
 * onTextValidated.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.databinding.ObservableField;

import java.util.Arrays;

import payment.type.CardBrand;

/**
 * Keeps cvv in step with the field and limits it to the CVC length of the card: 4 digits for an
 * accepted AMEX card, else 3. The card is brand, or when brand is null the one cardNumber starts
 * with. onTextValidated is called at every length from 3 up to that limit.
 */
public abstract class CvvTextWatcher implements TextWatcher {
    public final EditText field;
    public final CardBrand[] brands;
    public final ObservableField<String> cvv;
    public final ObservableField<String> cardNumber;
    public final CardBrand brand;

    public CvvTextWatcher(EditText field, CardBrand[] brands, ObservableField<String> cvv,
                          ObservableField<String> cardNumber, CardBrand brand) {
        this.field = field;
        this.brands = brands;
        this.cvv = cvv;
        this.cardNumber = cardNumber;
        this.brand = brand;
    }

    public abstract void onTextValidated();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = cardNumber.get() == null ? "" : cardNumber.get();
        // An explicit brand wins over the number's prefix; a null cardNumber value counts as empty
        // and so is not AMEX.
        boolean amex = brand == null ? number.matches("3[47].*") : brand == CardBrand.AMEX;
        // Both conditions must hold for 4. For example, a null brand, the number "3782…" and
        // brands holding AMEX give 4; drop AMEX from brands and the limit is 3.
        int max = amex && Arrays.asList(brands).contains(CardBrand.AMEX) ? 4 : 3;
        if (s.length() > max) {
            // Deleting calls this watcher again with the shortened text.
            s.delete(max, s.length());
            return;
        }
        // cvv is set only from text within the limit, so this method never stores an over-long
        // value in it.
        cvv.set(s.toString());
        // For example, with a limit of 4, both "123" and "1234" call onTextValidated.
        if (s.length() >= 3) {
            onTextValidated();
        }
    }
}
