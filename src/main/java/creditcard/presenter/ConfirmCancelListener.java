/*
 * Clears the guard's locked flag directly, so the form's pickers, confirm button and back key can
 * take the guard again after the dialog closes.
 */
package creditcard.presenter;

import android.content.DialogInterface;

/**
 * Cancel button of the back dialog: stays on the card form and frees the back-press guard.
 */
public class ConfirmCancelListener implements DialogInterface.OnClickListener {
    public final CreditCardPresenter presenter;

    public ConfirmCancelListener(CreditCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.view.guard.locked = false;
    }
}
