/*
 * Handles the ATM screen's actions on AtmPaymentData, working with the AtmFragment it updates and
 * the ApiClient it calls. The fragment sets page and client right after construction, so neither
 * is usable before then. The account request runs on a single-thread executor under a loading
 * dialog, and every ending leaves through finishWithResult with RESULT_OK on the main thread. A
 * non-null data.response marks that an account was issued, which changes how back behaves.
 */
package atmpresenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiCallback;
import api.ApiClient;

import atmdata.AtmPaymentData;

import atmview.AtmFragment;

import payment.type.PaymentType;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.atm.ATMPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;
import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;

import util.JsonParser;

/**
 * Drives the ATM screen: the chosen bank, the virtual account request on a single-thread
 * executor, and leaving with the gateway's reply as the result.
 */
public class AtmController {
    public ATMPaymentActivity activity;
    public AtmPaymentData data;
    public AtmFragment page;
    public ApiClient client;
    /**
     * With one thread, submitted confirms run one at a time in the order they were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public AtmController(ATMPaymentActivity activity, AtmPaymentData data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * The bank row at position becomes the chosen bank; only then can the user confirm.
     */
    public void selectBank(int position) {
        // position indexes atmData.items, the same order in which the fragment listed the bank
        // names, so each list row maps to its bank.
        data.bank = data.atmData.items.get(position);
        page.binding.confirmButton.setEnabled(true);
    }

    /**
     * Asks the gateway for a virtual account at the chosen bank with the ATM pay token
     * (atmData.payToken). RtnCode 1 shows the account; any other answer is returned at once.
     */
    public void confirm() {
        final ProgressDialog progressDialog = LoadingDialog.create(activity);
        progressDialog.show();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Retry 0: an I/O failure is not retried and goes straight to onError.
                    client.requestAtmPayment(0, new ApiCallback() {
                        @Override
                        public void onSuccess(String message) {
                            try {
                                final ResCreatePayment res = JsonParser.fromJson(message, ResCreatePayment.class);
                                // The reply is kept in data.response before the account is shown,
                                // so a later back press asks for confirmation and returns it.
                                if (res.RtnCode == 1) {
                                    data.response = message;
                                    activity.runOnUiThread(() -> page.showAccount(res.ATMInfo));
                                } else {
                                    // Any other RtnCode ends the screen at once and returns the
                                    // reply as a normal result.
                                    finishWithResult(data.callback.jsonToSerializable(message, PaymentType.ATM.code));
                                }
                            } catch (Exception e) {
                                // A parse failure goes to this callback's own onError, which ends
                                // the screen with an exception result.
                                onError(e);
                            }
                        }

                        @Override
                        public void onFailure(String response) {
                            try {
                                finishWithResult(data.callback.jsonToFailSerializable(response, PaymentType.ATM.code));
                            } catch (Exception e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            Log.getStackTraceString(ex);
                            finishWithResult(data.callback.exceptionToSerializable(activity, ex, PaymentType.ATM.code));
                        }
                    }, data.atmData.payToken, data.bank.name, data.orderData.languageCode, data.orderData.userResultPage);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                // ApiClient returns only after the callback has run, so the dialog stays up for
                // the whole request.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Before an account is issued back leaves without a result; afterwards it asks, and confirming
     * returns the reply that issued the account.
     */
    public void onBackPressed() {
        // With no account issued, the screen finishes without setResult, so no CallBackData is
        // returned.
        if (data.response == null) {
            activity.finish();
        } else if (page.guard.tryLock()) {
            AlertDialogHelper.showConfirm(activity, activity.getString(R.string.pg_sdk_order_msg_confirm_back_store),
                    (dialog, which) -> page.guard.locked = false,
                    activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                    (dialog, which) -> finishWithResult(data.callback.jsonToSerializable(data.response, PaymentType.ATM.code)),
                    activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }

    /**
     * Ends the screen with RESULT_OK and the data under "CallBackData", on the main thread.
     */
    public void finishWithResult(final Serializable result) {
        // Posted to the main thread because results arrive on the executor thread.
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra("CallBackData", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }
}
