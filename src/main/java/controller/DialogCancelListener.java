/*
 * Cancel handler of PaymentPresenter's exit dialog. It clears the page guard's lock so the next
 * back press can open the dialog again.
 */
package controller;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final PaymentPresenter presenter;

    public DialogCancelListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.page.guard.locked = false;
    }
}
