package controller;

import model.CvsCodeModel;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;

import app.payment.ui.CvsBarcodeFragment;

/**
 * Ties CvsBarcodeFragment to its model. It owns the exit confirmation that the back key and the
 * title-bar arrow both reach.
 */
public class PaymentPresenter {
    //region Class fields and properties
    public CVSPaymentActivity activity;
    public CvsBarcodeFragment page;
    public CvsCodeModel model;
    //endregion

    //region Constructor
    public PaymentPresenter(CVSPaymentActivity activity, CvsBarcodeFragment page, CvsCodeModel model) {
        this.activity = activity;
        this.page = page;
        this.model = model;
    }
    //endregion

    //region Methods
    public void confirmExit() {
        // The dialog opens only when guard.tryLock() succeeds. locked stays set until
        // DialogCancelListener clears it, so repeated presses show one dialog at most.
        if (page.guard.tryLock()) {
            AlertDialogHelper.showConfirm(activity, activity.getString(R.string.pg_sdk_order_msg_confirm_back_store),
                    new DialogCancelListener(this), activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                    new DialogConfirmListener(this), activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }
    //endregion
}
