package certificate.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.security.KeyChain;

import java.io.Serializable;

import certificate.model.CertificateErrorModel;
import certificate.view.CertificateErrorFragment;
import message.SdkMessage;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.other.CertificateErrorActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;

/**
 * Runs cancel and retry for the certificate error screen. The activity, fragment and model are
 * shared with the fragment that created it.
 */
public class CertificateErrorPresenter {

    public CertificateErrorActivity activity;
    public CertificateErrorFragment fragment;
    public CertificateErrorModel model;

    public CertificateErrorPresenter(CertificateErrorActivity activity, CertificateErrorFragment fragment, CertificateErrorModel model) {
        this.activity = activity;
        this.fragment = fragment;
        this.model = model;
    }

    /**
     * 取消繳費
     */
    public void cancelPayment() {
        // Does nothing unless the back-press state allows cancelling.
        if (fragment.guard.tryLock()) {
            // The guard stays locked while the dialog is open. The dialog's cancel button clears
            // it, while confirming finishes the activity.
            String msgCancelTrade = activity.getString(R.string.pg_sdk_payment_msg_confirm_cancel_payment);
            AlertDialogHelper.showConfirm(activity, msgCancelTrade, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.guard.locked = false;
                }
            }, activity.getString(R.string.pg_sdk_default_alert_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming reports failure code 9799 with the cancel message. The activity
                    // still returns RESULT_OK because the outcome travels in CallBackData.
                    // model.data must not be null here.
                    Serializable data = model.data.callback.failToSerializable(
                            9799,
                            activity.getString(SdkMessage.SDK_VIEW_INSTALL_CERTIFICATE_CANCEL.resId),
                            0
                    );
                    Intent intent = new Intent();
                    intent.putExtra("CallBackData", data);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }, activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }

    /**
     * 安裝憑證: opens the system's certificate install screen (request 13000); the fragment pays
     * again on its OK result. The guard stays locked until that result arrives.
     */
    public void installCertificate() {
        if (fragment.guard.tryLock()) {
            fragment.startActivityForResult(KeyChain.createInstallIntent(), 13000);
        }
    }

    /**
     * 啟動繳費流程
     */
    public final void startPayment() {
        // Must stay equal to the 13001 branch in the fragment's onActivityResult, which forwards
        // the final result.
        int requestCode = 13001;
        // Without a merchant id, the overload that takes none is called. Otherwise the merchant id
        // is passed along with the same payment fields.
        if (this.model.data.merchantId == null) {
            PaymentkitManager.createPayment(
                    activity, fragment, model.data.token,
                    model.data.languageCode, model.data.userResultPage,
                    model.data.pageTitle, requestCode);
        } else {
            PaymentkitManager.createPayment(
                    activity, fragment, model.data.token, model.data.merchantId,
                    model.data.languageCode, model.data.userResultPage,
                    model.data.pageTitle, requestCode);
        }
    }
}
