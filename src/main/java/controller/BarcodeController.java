/*
 * Starts a barcode payment and ends the activity with its outcome. confirm shows a loading dialog
 * and queues a BarcodeCreateTask on this controller's own single-thread executor. That task either
 * swaps in the result page or calls finishWithResult. Every path of the task that finishes the
 * activity goes through finishWithResult, so the caller gets RESULT_OK with a "CallBackData"
 * extra.
 */
package controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiClient;

import model.BarcodeState;

import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;

import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;

import app.payment.ui.CvsBarcodeConfirmFragment;

public class BarcodeController {
    public BarcodeState model;
    /**
     * The constructor does not set this field, so it must be assigned before confirm; the task
     * calls client.send on it.
     */
    public ApiClient client;
    /**
     * Tasks run one at a time in the order they were submitted. A second confirm queues a second
     * request behind the first rather than running alongside it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public CVSPaymentActivity activity;
    public CvsBarcodeConfirmFragment page;

    public BarcodeController(CVSPaymentActivity cvsPaymentActivity,
                             CvsBarcodeConfirmFragment orderInfoPage, BarcodeState model) {
        this.activity = cvsPaymentActivity;
        this.page = orderInfoPage;
        this.model = model;
    }

    /**
     * Confirm button: creates the barcode payment for the barcode pay token on the executor.
     */
    public void confirm() {
        ProgressDialog progressDialog = LoadingDialog.create(activity);
        progressDialog.show();
        // model.result must be non-null here. The token is read now, when confirm is called, and
        // not later when the task runs.
        executor.execute(new BarcodeCreateTask(this, model.result.barcodePayToken, progressDialog));
    }

    /**
     * Static helper taking the controller, so the task's anonymous callback can end the activity
     * without its own reference.
     */
    public static void finishWithResult(BarcodeController controller, Serializable data) {
        Intent intent = new Intent();
        intent.putExtra("CallBackData", data);
        controller.activity.setResult(Activity.RESULT_OK, intent);
        controller.activity.finish();
    }
}
