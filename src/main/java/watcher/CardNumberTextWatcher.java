/*
 * Works entirely in afterTextChanged and rebuilds the text from its digits on every edit. The
 * formatting flag and the equality check keep the rewrite from looping.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Arrays;

import payment.type.CardBrand;

/**
 * Groups the card number by four digits with dashes ("4111-1111-1111-1111"), keeps at most the
 * digits of a full number (15 for an accepted AMEX number, else 16) and calls onTextValidated when
 * the number is full.
 */
public abstract class CardNumberTextWatcher implements TextWatcher {
    public final EditText field;
    public final CardBrand[] brands;
    public boolean formatting;

    public CardNumberTextWatcher(EditText field, CardBrand[] brands) {
        this.field = field;
        this.brands = brands;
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
        // s.replace below calls this watcher again, and while formatting is true that inner call
        // returns at once.
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        // AMEX counts only when the caller accepts it; for example, a number starting with 37 gets
        // 16 digits if AMEX is not in brands.
        boolean amex = Arrays.asList(brands).contains(CardBrand.AMEX) && digits.matches("3[47].*");
        int full = amex ? 15 : 16;
        if (digits.length() > full) {
            digits = digits.substring(0, full);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For example, the digits "411111" become "4111-11", and a 15-digit AMEX number ends
            // in a group of three.
            if (i > 0 && i % 4 == 0) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
        // onTextValidated runs on every edit that leaves the number full, not just on the first
        // one.
        if (digits.length() == full) {
            onTextValidated();
        }
    }
}
