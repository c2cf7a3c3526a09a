/*
 * Button listener for the card form's submit step. It works only through the public progressDialog
 * and executor of the CreditCardAddActivity it was built with.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card_add;

import android.view.View;

/**
 * The submit button: shows the loading dialog and runs SubmitTask on the activity's executor,
 * which dismisses the dialog when the gateway call returns.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final CreditCardAddActivity activity;

    public SubmitClickListener(CreditCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown on the main thread before the task is queued, so it is already up
        // when SubmitTask dismisses it. SubmitTask receives this listener and reaches the activity
        // through it.
        activity.progressDialog.show();
        activity.executor.execute(new SubmitTask(this));
    }
}
