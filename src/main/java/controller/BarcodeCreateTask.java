package controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import api.ApiCallback;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.PaymentRequest;

import util.JsonParser;

import model.BarcodeState;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeResultInfo;

import app.payment.ui.CvsBarcodeResultFragment;

/**
 * Sends the payment request for merchantTradeNo. Then it either opens the barcode result page or
 * finishes the activity with callback data.
 */
public class BarcodeCreateTask implements Runnable {
    public final String merchantTradeNo;
    public final ProgressDialog progressDialog;
    public final BarcodeController controller;

    public BarcodeCreateTask(BarcodeController controller, String merchantTradeNo,
                             ProgressDialog progressDialog) {
        this.controller = controller;
        this.merchantTradeNo = merchantTradeNo;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String message) {
                    BarcodeState model = controller.model;
                    Serializable response = null;

                    // merchantInfo.sandbox holds createPayment's isUserResultPage: only then is the
                    // reply parsed for the SDK's result page; else it goes straight back.
                    if (model.merchantInfo.sandbox) {
                        ResCreatePayment res = JsonParser.fromJson(message, ResCreatePayment.class);
                        // RtnCode 1 is the only value that leads to the result page. Any other
                        // code is returned to the caller as a result.
                        if (res.RtnCode == 1) {
                            EmptyInfo orderResult = new EmptyInfo();
                            PaymentRequest request = new PaymentRequest();
                            BarcodeResultInfo info = res.BarcodeInfo;
                            request.expireDate = info.ExpireDate;
                            request.barcode1 = info.Barcode1;
                            request.barcode2 = info.Barcode2;
                            request.barcode3 = info.Barcode3;
                            // The note's time limit comes from model.result, not from the reply,
                            // so model.result must be non-null on this path.
                            request.noteValue = model.result.barcodeExpireDate;
                            // The raw JSON is kept so it can be converted through the callback
                            // later, when the user leaves the result page.
                            request.response = message;

                            // 切換至條碼結果頁
                            FragmentTransaction transaction = controller.activity.getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new CvsBarcodeResultFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderResult", orderResult);
                            bundle.putSerializable("CVSBarcodeResult", request);
                            bundle.putSerializable("SDKCallBack", model.callback);
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.frameLayout, fragment, CvsBarcodeResultFragment.TAG).commit();
                            // Returning here keeps the activity open on the result page instead of
                            // finishing it.
                            return;
                        } else {
                            response = controller.model.callback.jsonToSerializable(message, 4);
                        }
                    } else {
                        response = model.callback.jsonToSerializable(message, 4);
                    }

                    // 回傳結果
                    BarcodeController.finishWithResult(controller, response);
                }

                @Override
                public void onFailure(String response) {
                    try {
                        // If converting the failure body throws, onError still finishes the
                        // activity with data.
                        Serializable resultFailData = controller.model.callback.jsonToFailSerializable(response, 4);
                        BarcodeController.finishWithResult(controller, resultFailData);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.getStackTraceString(ex);
                    // Type code 4 is the same one every other branch of this task passes.
                    Serializable exceptionData = controller.model.callback.exceptionToSerializable(controller.activity, ex, 4);
                    BarcodeController.finishWithResult(controller, exceptionData);
                }
            };
            // An exception thrown while building or sending finishes the activity with it, as
            // onError does.
            controller.client.send(0, callback, merchantTradeNo, "4",
                    controller.model.merchantInfo.languageCode, controller.model.merchantInfo.sandbox);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            BarcodeController.finishWithResult(controller, controller.model.callback.exceptionToSerializable(controller.activity, e, 4));
        }
        // Dismissed once send returns, whether or not it threw.
        progressDialog.dismiss();
    }
}
