/*
 * Holds what the home screen's option listeners read at click time: host activity, list fragment,
 * list model, session config and SDK callback, all as public fields. Each listener takes this
 * presenter and reads what it needs when clicked. cancelPayment shows a confirm dialog guarded by
 * the fragment's lock. On confirmation it returns the callback's exit data to the activity's
 * caller and finishes the activity.
 */
package app.payment.options;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;

import app.payment.ui2.PaymentUiConfig;
import controller.BasePaymentController;
import model.PaymentListModel;
import paymentlist.PaymentListFragment;
import sdk.SdkCallback;

//集中管理首頁商店資料, 首頁按鍵邏輯, 付款流程調用的主控
public class PaymentPresenter extends BasePaymentController {

    public PaymentActivity activity;
    public PaymentListFragment view;
    public PaymentListModel state;
    public PaymentUiConfig session;
    public SdkCallback callback; //SDK 回呼資料

    /**
     * session and callback are left unset here and must be assigned before any listener or
     * cancelPayment runs, because those methods read them without null checks.
     */
    public PaymentPresenter (PaymentActivity activity, PaymentListFragment view, PaymentListModel state) {
        this.activity = activity;
        this.view = view;
        this.state = state;

    }

    /**
     * When tryLock returns false, the tap is ignored with no feedback.
     */
    public void cancelPayment() {
        // guard.locked stays set while the dialog is up and is reset only by the cancel button. The
        // confirm button finishes the activity instead.
        if (view.guard.tryLock()) {
            AlertDialogHelper.showConfirm(activity,
                    activity.getString(R.string.pg_sdk_payment_msg_confirm_cancel_payment),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            view.guard.locked = false;
                        }
                    },
                    activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Serializable output = callback.exitToSerializable();
                            Intent intent = new Intent();
                            intent.putExtra("CallBackData", output);
                            // RESULT_OK is used even though the user cancelled, so the caller
                            // learns about this exit only from the CallBackData extra.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }, activity.getString(R.string.pg_sdk_default_alert_btn_determine));

        }
    }

}
