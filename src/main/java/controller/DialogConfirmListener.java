/*
 * Confirm handler of PaymentPresenter's exit dialog. It converts the stored CVS reply from the
 * presenter's model and finishes the activity with RESULT_OK and a "CallBackData" extra, the key
 * the create tasks also use. The guard stays locked here, so no further dialog opens while the
 * activity finishes.
 */
package controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

import payment.type.PaymentType;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final PaymentPresenter presenter;

    public DialogConfirmListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Converts as CvsCreateTask does. model.callback and model.cvsCodeResult must be set, or
        // this throws NullPointerException.
        Serializable resultData = presenter.model.callback.jsonToSerializable(presenter.model.cvsCodeResult.response, PaymentType.CVS.code);
        Intent intent = new Intent();
        // The caller reads the converted reply under this key, as on the task's finishWithResult
        // path.
        intent.putExtra("CallBackData", resultData);
        presenter.activity.setResult(Activity.RESULT_OK, intent);
        presenter.activity.finish();
    }
}
