/*
 * Builds a non-cancellable progress dialog with the SDK's loading text, but does not show it.
 */
package tw.com.lanrifen.paymentgatewaykit.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * The loading indicator shown while a gateway call runs; the caller shows and dismisses it.
 */
public class LoadingDialog {

    /**
     * Back cannot dismiss this dialog, so the caller must call dismiss() on every outcome, error
     * paths included.
     */
    public static ProgressDialog create(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.pg_sdk_loading));
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
