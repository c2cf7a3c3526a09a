/*
 * Builds and immediately shows the SDK's AlertDialogs, then returns the dialog that is already on
 * screen so the caller can dismiss it later. The Activity must still be alive when these are
 * called, because show() attaches the dialog to its window.
 */
package tw.com.lanrifen.paymentgatewaykit.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * The SDK's message dialogs. They cannot be cancelled by back or outside touch, so a screen's
 * guard is released only through the button listeners.
 */
public class AlertDialogHelper {

    /**
     * A message with one determine button.
     */
    public static AlertDialog showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // The button label comes from the SDK's string resource. A press runs the listener and
        // then closes the dialog; with a null listener, the press only closes it.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.pg_sdk_default_alert_btn_determine), listener)
                .show();
    }

    /**
     * A question: the first listener sits on the negative (cancel) button, the second on the
     * positive (determine) button.
     */
    public static AlertDialog showConfirm(Activity activity, String message,
                                          DialogInterface.OnClickListener cancelListener, String cancelText,
                                          DialogInterface.OnClickListener confirmListener, String confirmText) {
        // Here the caller supplies both button labels, unlike in showAlert. Either listener may be
        // null, in which case that button only closes the dialog.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(confirmText, confirmListener)
                .show();
    }
}
