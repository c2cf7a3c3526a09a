/*
 * Ends the payment through the presenter's finishWithResult, using the result exitToSerializable
 * builds from the merchant's callback.
 */
package creditcard.presenter;

import android.content.DialogInterface;

/**
 * Determine button of the back dialog: leaves the payment with the exit result.
 */
public class ExitPaymentListener implements DialogInterface.OnClickListener {
    public final CreditCardPresenter presenter;

    public ExitPaymentListener(CreditCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreditCardPresenter.finishWithResult(presenter, presenter.model.callback.exitToSerializable());
    }
}
