/*
 * Checks the length in afterTextChanged only, trimming any excess and signalling when the field is
 * exactly full.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the field at most length characters and calls onTextValidated when it reaches length.
 */
public abstract class FixedLengthTextWatcher implements TextWatcher {
    public final EditText field;
    public final int length;

    public FixedLengthTextWatcher(EditText field, int length) {
        this.field = field;
        this.length = length;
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
        if (s.length() > length) {
            // Deleting calls this watcher again with the shortened text.
            s.delete(length, s.length());
        } else if (s.length() == length) {
            // A trimmed paste also ends here: deleting from "12345" with length 4 re-enters with
            // "1234" and takes this branch. Any edit that leaves the field full calls this again.
            onTextValidated();
        }
    }
}
