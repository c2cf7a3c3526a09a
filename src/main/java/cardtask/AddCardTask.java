/*
 * Callback for the add-card request; every outcome either closes CreditCardAddActivity with
 * RESULT_OK or shows an alert with a message. Callbacks arrive on the request's thread, so each UI
 * step is posted to the activity's main thread.
 */
package cardtask;

import android.app.Activity;
import android.util.Log;

import api.ApiCallback;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.BaseResponse;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardAddActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.AlertDialogHelper;

import util.JsonParser;

/**
 * The gateway's answer to adding a card: RtnCode 1 returns to the card list, any other code or a
 * failure shows the gateway's message and keeps the form.
 */
public class AddCardTask extends ApiCallback {
    public final CreditCardAddActivity activity;

    public AddCardTask(CreditCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        final BaseResponse model = JsonParser.fromJson(result, BaseResponse.class);
        // A reply the gateway accepted can still carry a non-1 RtnCode; its RtnMsg is shown and
        // the form stays open.
        if (model.RtnCode != 1) {
            showMessage(model.RtnMsg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setResult without an intent, so the opener learns only that the request
                // succeeded.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure(String result) {
        // The failure body is read as a BaseEncResponse so that its TransMsg can be shown.
        BaseEncResponse model = JsonParser.fromJson(result, BaseEncResponse.class);
        showMessage(model.TransMsg);
    }

    @Override
    public void onError(Exception ex) {
        // The exception's details are not shown; the user sees a fixed error string instead.
        Log.getStackTraceString(ex);
        showMessage(activity.getString(R.string.pg_sdk_credit_card_add_error));
    }

    public void showMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogHelper.showAlert(activity, message, null);
            }
        });
    }
}
