package controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * Confirm button of the exit dialog. It ends the activity with the stored response as the result.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final PaymentPresenter presenter;

    public DialogConfirmListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Converts with type code 3, as CvsCreateTask does. model.callback and model.cvsCodeResult
        // must be set, or this throws NullPointerException.
        Serializable resultData = presenter.model.callback.jsonToSerializable(presenter.model.cvsCodeResult.response, 3);
        Intent intent = new Intent();
        intent.putExtra("CallBackData", resultData);
        ((AppCompatActivity) presenter.activity).setResult(Activity.RESULT_OK, intent);
        ((AppCompatActivity) presenter.activity).finish();
    }
}
