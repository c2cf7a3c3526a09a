/*
 * Asks the user to confirm leaving the CVS code result page. On confirm it ends the payment
 * activity with the stored CVS reply converted for the caller. confirmExit locks the page's guard
 * before showing the dialog. Cancel unlocks it, and Determine sets RESULT_OK with a "CallBackData"
 * extra and finishes. page.guard and model are read when a button is clicked, so both must still
 * be set while the dialog is open.
 */
package controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

import payment.type.PaymentType;

import model.CvsBarcodeViewModel;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;

import app.payment.ui.CvsCodeResultFragment;

public class CvsBackController {
    /**
     * The activity that shows the dialog, receives the result and is finished on confirm.
     */
    public CVSPaymentActivity activity;
    /**
     * Supplies the guard whose lock keeps only one exit dialog open.
     */
    public CvsCodeResultFragment page;
    /**
     * Holds the callback and cvsCodeResult that confirm converts into the result.
     */
    public CvsBarcodeViewModel model;

    public CvsBackController(CVSPaymentActivity cvsPaymentActivity,
                             CvsCodeResultFragment orderResultPage,
                             CvsBarcodeViewModel model) {
        this.activity = cvsPaymentActivity;
        this.page = orderResultPage;
        this.model = model;
    }

    public void confirmExit() {
        // The dialog opens only when guard.tryLock() succeeds, which sets locked. Only Cancel
        // clears it, so repeated presses show one dialog at most.
        if (page.guard.tryLock()) {
            AlertDialogHelper.showConfirm(activity, activity.getString(R.string.pg_sdk_order_msg_confirm_back_store),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The page stays open; clearing the lock lets a later back press show
                            // the dialog again.
                            page.guard.locked = false;
                        }
                    }, activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming converts the original reply as CvsCreateTask does.
                            // model.callback and model.cvsCodeResult must be non-null here.
                            Serializable resultData = model.callback.jsonToSerializable(model.cvsCodeResult.response, PaymentType.CVS.code);
                            // Same "CallBackData" key and RESULT_OK as
                            // CvsController.finishWithResult, so the caller reads one key on every
                            // path.
                            Intent intent = new Intent();
                            intent.putExtra("CallBackData", resultData);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }, activity.getString(R.string.pg_sdk_default_alert_btn_determine)
            );
        }
    }
}
