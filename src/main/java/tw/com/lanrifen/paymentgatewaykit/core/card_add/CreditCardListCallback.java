/*
 * Handles the reply to a card-list request for the card list screen. onSuccess parses the body as
 * ResGetUIInfo. When RtnCode is 1 it shows either the cards with an edit pen or the empty view, on
 * hostActivity's UI thread. Any other RtnCode, any failure body and any exception instead end
 * hostActivity through finishWithResult, with RESULT_OK and a CreatePaymentCallbackData. All three
 * of those exits mark the status Success and carry the outcome only in RtnCode and RtnMsg, so a
 * caller must check the code. Parse or view errors inside onSuccess and onFailure are sent on to
 * onError.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card_add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.JsonParser;

import api.ApiCallback;
import api.ApiError;
import api.ErrorMapper;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetUIInfo;
import tw.com.lanrifen.paymentgatewaykit.manager.CallbackStatus;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;

public class CreditCardListCallback extends ApiCallback {

    /**
     * Screen whose title bar, list view, empty view, cardList and edit mode are changed on
     * success.
     */
    public final CreditCardListActivity cardListActivity;
    /**
     * Supplies the UI thread for every view change and is the activity that receives the result
     * and is finished.
     */
    public final Activity hostActivity;

    public CreditCardListCallback(CreditCardListActivity cardListActivity, Activity hostActivity) {
        this.cardListActivity = cardListActivity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onSuccess(final String result) {
        try {
            ResGetUIInfo model = JsonParser.fromJson(result, ResGetUIInfo.class);
            // Only RtnCode 1 updates the screen. Any other code returns RtnCode and RtnMsg to the
            // caller as the result.
            if (model.RtnCode == 1) {
                // A null CardList throws here and is reported below as an error.
                if (model.CardList.length > 0) {
                    // View changes are posted through hostActivity.runOnUiThread, so onSuccess
                    // itself does not have to run on the main thread.
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = ContextCompat.getDrawable(cardListActivity, R.drawable
                                    .pg_sdk_editpen);
                            cardListActivity.titleBar.setRightImage(drawable);
                            cardListActivity.titleBar.setRightImageVisibility(View.VISIBLE);
                            cardListActivity.emptyView.setVisibility(View.GONE);
                            cardListActivity.cardListView.setVisibility(View.VISIBLE);
                            // CardAdapter is an inner class, so it is created through the
                            // cardListActivity instance; the same array is then kept in cardList.
                            CreditCardListActivity.CardAdapter adapter = cardListActivity.new CardAdapter(cardListActivity, model.CardList);
                            cardListActivity.cardListView.setAdapter(adapter);
                            cardListActivity.cardList = model.CardList;
                            // Edit mode is switched on only after the list and the pen icon are
                            // visible.
                            CreditCardListActivity.setEditEnabled(cardListActivity, true);
                        }
                    });
                } else {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list hides the pen and the list and shows the empty view;
                            // cardList and the current adapter are left as they were.
                            cardListActivity.titleBar.setRightImageVisibility(View.GONE);
                            cardListActivity.cardListView.setVisibility(View.GONE);
                            cardListActivity.emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }

            } else {
                // Even for an error code the status is Success; the code taken from the server is
                // the only signal of the outcome.
                CreatePaymentCallbackData callbackDataObj = new CreatePaymentCallbackData();
                callbackDataObj.setCallbackStatus(CallbackStatus.Success);
                callbackDataObj.setRtnCode(model.RtnCode);
                callbackDataObj.setRtnMsg(model.RtnMsg);
                finishWithResult(callbackDataObj);
            }
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onFailure(String result) {
        try {
            // A failure body is read as BaseEncResponse, and its TransCode and TransMsg become
            // RtnCode and RtnMsg; a body that cannot be parsed goes to onError instead.
            BaseEncResponse model = JsonParser.fromJson(result, BaseEncResponse.class);
            CreatePaymentCallbackData callbackDataObj = new CreatePaymentCallbackData();
            callbackDataObj.setCallbackStatus(CallbackStatus.Success);
            callbackDataObj.setRtnCode(model.TransCode);
            callbackDataObj.setRtnMsg(model.TransMsg);
            finishWithResult(callbackDataObj);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.getStackTraceString(ex);
        // ErrorMapper turns the exception into a code and message, using hostActivity as context;
        // these become RtnCode and RtnMsg.
        ApiError error = ErrorMapper.toApiError(hostActivity, ex);
        CreatePaymentCallbackData callbackDataObj = new CreatePaymentCallbackData();
        callbackDataObj.setCallbackStatus(CallbackStatus.Success);
        callbackDataObj.setRtnCode(error.code);
        callbackDataObj.setRtnMsg(error.message);
        finishWithResult(callbackDataObj);
    }

    /**
     * Ends the list with data as the merchant's result, under "CallBackData" like every screen.
     */
    private void finishWithResult(final CreatePaymentCallbackData data) {
        // Posted to the UI thread so that setResult and finish run there, whichever thread
        // delivered the callback.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("CallBackData", data);
                hostActivity.setResult(Activity.RESULT_OK, intent);
                hostActivity.finish();
            }
        });
    }
}
