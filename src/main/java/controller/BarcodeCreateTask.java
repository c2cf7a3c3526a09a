/*
 * Runs one barcode payment request on the controller's executor and turns the reply into the
 * barcode result page or a finished activity. run builds an ApiCallback whose handlers read
 * controller.model when the reply comes in. It sends the callback with the token, the merchant's
 * language and the result-page flag, then dismisses the progress dialog. A failed reply, a failure
 * converting it, and an exception while sending all end in finishWithResult. The first ends with
 * the converted failure; the other two end with exceptionToSerializable data.
 */
package controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import api.ApiCallback;

import payment.type.PaymentType;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.PaymentRequest;

import util.JsonParser;

import model.BarcodeState;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeResultInfo;

import app.payment.ui.CvsBarcodeResultFragment;

/**
 * Sends the payment request for payToken. Then it either opens the barcode result page or
 * finishes the activity with callback data.
 */
public class BarcodeCreateTask implements Runnable {
    /**
     * Captured when the task is built from model.result, so later changes to the model do not
     * change which token is sent.
     */
    public final String payToken;
    public final ProgressDialog progressDialog;
    public final BarcodeController controller;

    public BarcodeCreateTask(BarcodeController controller, String payToken,
                             ProgressDialog progressDialog) {
        this.controller = controller;
        this.payToken = payToken;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String message) {
                    // Read when the reply arrives, not when the task was created, so the callback
                    // and flags in force at that moment apply.
                    BarcodeState model = controller.model;
                    Serializable response;

                    // Only when the merchant asked for the SDK's result page is the reply parsed for
                    // it; else it goes straight back.
                    if (model.merchantInfo.userResultPage) {
                        ResCreatePayment res = JsonParser.fromJson(message, ResCreatePayment.class);
                        // Only RtnCode 1 builds the result page. Any other value, for example 0,
                        // goes to the else branch and is converted and returned like a reply
                        // without the page.
                        if (res.RtnCode == 1) {
                            // An empty holder, passed under "OrderResult" alongside the barcode
                            // data.
                            EmptyInfo orderResult = new EmptyInfo();
                            PaymentRequest result = new PaymentRequest();
                            BarcodeResultInfo info = res.BarcodeInfo;
                            result.expireDate = info.ExpireDate;
                            result.barcode1 = info.Barcode1;
                            result.barcode2 = info.Barcode2;
                            result.barcode3 = info.Barcode3;
                            // The note's time limit comes from model.result, not from the reply,
                            // so model.result must be non-null on this path.
                            result.noteValue = model.result.barcodeExpireDate;
                            // The raw reply travels with the page arguments under
                            // "CVSBarcodeResult", next to the parsed barcode fields.
                            result.response = message;

                            // 切換至條碼結果頁
                            FragmentTransaction transaction = controller.activity.getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new CvsBarcodeResultFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderResult", orderResult);
                            bundle.putSerializable("CVSBarcodeResult", result);
                            bundle.putSerializable("SDKCallBack", model.callback);
                            fragment.setArguments(bundle);
                            // replace swaps whatever fragment is in frameLayout. The return skips
                            // finishWithResult, so the activity stays open and no result is set on
                            // this path.
                            transaction.replace(R.id.frameLayout, fragment, CvsBarcodeResultFragment.TAG).commit();
                            return;
                        } else {
                            response = controller.model.callback.jsonToSerializable(message, PaymentType.Barcode.code);
                        }
                    } else {
                        response = model.callback.jsonToSerializable(message, PaymentType.Barcode.code);
                    }

                    // 回傳結果
                    BarcodeController.finishWithResult(controller, response);
                }

                @Override
                public void onFailure(String response) {
                    try {
                        // If converting the failure reply throws, onError reports that exception
                        // instead, so the activity still finishes.
                        Serializable resultFailData = controller.model.callback.jsonToFailSerializable(response, PaymentType.Barcode.code);
                        BarcodeController.finishWithResult(controller, resultFailData);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // The string returned here is not used; the exception itself goes to
                    // exceptionToSerializable below.
                    Log.getStackTraceString(ex);
                    // Builds the caller's payload from the exception under the barcode payment
                    // type, then finishes the activity with it.
                    Serializable exceptionData = controller.model.callback.exceptionToSerializable(controller.activity, ex, PaymentType.Barcode.code);
                    BarcodeController.finishWithResult(controller, exceptionData);
                }
            };
            // An exception thrown while building or sending finishes the activity with it, as
            // onError does.
            controller.client.send(0, callback, payToken, "4",
                    controller.model.merchantInfo.languageCode, controller.model.merchantInfo.userResultPage);
        } catch (Exception e) {
            // Reached when building the callback or calling send throws; the result mirrors
            // onError.
            Log.getStackTraceString(e);
            BarcodeController.finishWithResult(controller, controller.model.callback.exceptionToSerializable(controller.activity, e, PaymentType.Barcode.code));
        }
        // Runs after send returns or after the catch finishes. Whether the reply has arrived by
        // then depends on how the client delivers it.
        progressDialog.dismiss();
    }
}
