/*
 * Starts a CVS code payment and ends the activity with its outcome. confirm shows a loading dialog
 * and queues a CvsCreateTask on this controller's own single-thread executor. That task opens a
 * result page or calls finishWithResult. finishWithResult is the one place that sets RESULT_OK
 * with a "CallBackData" extra for the task.
 */
package controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiClient;

import model.CvsCodeState;

import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;

import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;

import app.payment.ui.CvsCodeConfirmFragment;

public class CvsController {
    public CvsCodeState model;
    /**
     * The constructor leaves this field unset, so it must be assigned before confirm; the task
     * calls client.send on it.
     */
    public ApiClient client;
    /**
     * Runs queued tasks one at a time in order. A repeated confirm sends a second request only
     * after the first task returns.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public CVSPaymentActivity activity;
    public CvsCodeConfirmFragment page;

    public CvsController(CVSPaymentActivity cvsPaymentActivity,
                         CvsCodeConfirmFragment orderInfoPage, CvsCodeState model) {
        this.activity = cvsPaymentActivity;
        this.page = orderInfoPage;
        this.model = model;
    }

    /**
     * Confirm button: creates the CVS code payment for the CVS pay token on the executor.
     */
    public void confirm() {
        ProgressDialog progressDialog = LoadingDialog.create(activity);
        progressDialog.show();
        // model.result must be non-null. cvsPayToken is read now, not when the task runs.
        executor.execute(new CvsCreateTask(this, model.result.cvsPayToken, progressDialog));
    }

    /**
     * Static so the task's anonymous callback can end the activity through the controller it
     * holds.
     */
    public static void finishWithResult(CvsController controller, Serializable data) {
        Intent intent = new Intent();
        intent.putExtra("CallBackData", data);
        controller.activity.setResult(Activity.RESULT_OK, intent);
        controller.activity.finish();
    }
}
