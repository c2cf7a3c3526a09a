/*
 * Runs one card submission: it picks submitEdit or submitAdd from the EDIT_CREDITCARD extra and
 * catches any exception they throw. It then dismisses the activity's progress dialog, whether or
 * not a submission ran.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card_add;

import android.os.Bundle;
import android.util.Log;

public class SubmitTask implements Runnable {
    public final SubmitClickListener listener;

    public SubmitTask(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Bundle arguments = listener.activity.arguments;
            if (arguments != null) {
                if (arguments.getString("EDIT_CREDITCARD", "").equals("EDIT_CREDITCARD")) {
                    CreditCardAddActivity.submitEdit(listener.activity);
                } else {
                    CreditCardAddActivity.submitAdd(listener.activity);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Placed after the try block so the dialog closes even when the submission threw.
        listener.activity.progressDialog.dismiss();
    }
}
