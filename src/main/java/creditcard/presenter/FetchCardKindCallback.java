/*
 * Receives the BIN lookup outcome, which arrives from the executor thread. Each path first sets or
 * clears model.binCodeInfo, then revalidate posts validateInput to the UI thread so the form sees
 * the new value.
 */
package creditcard.presenter;

import android.util.Log;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.BaseResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BINCodeInfo;
import util.JsonParser;

/**
 * Answer to the BIN lookup: keeps the card's bank (none when the gateway knows no bank for the
 * BIN or the lookup fails) and validates the form again on the main thread.
 */
public class FetchCardKindCallback {
    public final CreditCardPresenter presenter;

    public FetchCardKindCallback(CreditCardPresenter presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(BaseResponse response) {
        // Data is parsed as BINCodeInfo only when RtnCode is 1; any other code clears it.
        presenter.model.binCodeInfo = response.RtnCode == 1 ? JsonParser.fromJson(response.Data, BINCodeInfo.class) : null;
        revalidate();
    }

    public void onErrorMessage(String message) {
        presenter.model.binCodeInfo = null;
        revalidate();
    }

    public void onException(Exception e) {
        Log.getStackTraceString(e);
        presenter.model.binCodeInfo = null;
        revalidate();
    }

    public void revalidate() {
        presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.validateInput();
            }
        });
    }
}
