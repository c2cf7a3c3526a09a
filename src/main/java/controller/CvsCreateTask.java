/*
 * Runs one CVS code payment request on the controller's executor and routes the reply to one of
 * two result pages or to a finished activity. run builds an ApiCallback whose handlers read
 * controller.model when the reply comes in. It sends the callback with the token, the merchant's
 * language and the result-page flag, then dismisses the progress dialog. A successful reply with
 * the result page enabled picks the web page fragment when PaymentURL is present, and the code
 * fragment otherwise. Every other outcome converts the reply or exception and calls
 * finishWithResult.
 */
package controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import api.ApiCallback;

import payment.type.PaymentType;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.OrderInfo;

import util.JsonParser;

import model.CvsCodeState;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSResultInfo;

import app.payment.ui.CvsBarcodeFragment;
import app.payment.ui.CvsCodeResultFragment;

/**
 * Sends the payment request for payToken. Then it either opens the code result page or
 * finishes the activity with callback data.
 */
public class CvsCreateTask implements Runnable {
    /**
     * Captured at construction from model.result, so the request uses the token current when
     * confirm was pressed.
     */
    public final String payToken;
    public final ProgressDialog progressDialog;
    public final CvsController controller;

    public CvsCreateTask(CvsController controller, String payToken,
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
                    // Read when the reply arrives, so the callback and merchant flags in force at
                    // that time apply.
                    CvsCodeState model = controller.model;
                    Serializable response;

                    // Only when the merchant asked for the SDK's result page is the reply parsed for
                    // it; else it goes straight back.
                    if (model.merchantInfo.userResultPage) {
                        ResCreatePayment res = JsonParser.fromJson(message, ResCreatePayment.class);
                        // Only RtnCode 1 opens a page. Any other value, for example 0, is
                        // converted as an ordinary reply and returned to the caller.
                        if (res.RtnCode == 1) {
                            // An empty holder, passed under "OrderResult" to whichever fragment is
                            // chosen.
                            EmptyInfo orderResult = new EmptyInfo();
                            OrderInfo result = new OrderInfo();
                            CVSResultInfo info = res.CVSInfo;
                            result.paymentNo = info.PaymentNo;
                            result.expireDate = info.ExpireDate;
                            // The note's time limit comes from model.result, not from the reply,
                            // so model.result must be non-null on this path.
                            result.noteValue = model.result.cvsStoreExpireDate;
                            result.paymentUrl = info.PaymentURL;
                            // The raw reply is kept in the arguments, and the exit dialogs later
                            // convert this response.
                            result.response = message;

                            // 切換至代碼結果頁
                            FragmentTransaction transaction = controller.activity.getSupportFragmentManager().beginTransaction();
                            // A reply with a payment page opens CvsBarcodeFragment on it instead.
                            boolean hasPaymentPage = !TextUtils.isEmpty(result.paymentUrl);
                            // Worked case: a null or "" PaymentURL makes TextUtils.isEmpty true,
                            // so CvsCodeResultFragment opens. Any other URL opens
                            // CvsBarcodeFragment, which loads it. Both read the same bundle keys
                            // below.
                            Fragment fragment = hasPaymentPage ? new CvsBarcodeFragment() : new CvsCodeResultFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderResult", orderResult);
                            // CvsBarcodeFragment reads this key back as an OrderInfo, so the key
                            // and the type must match on both sides.
                            bundle.putSerializable("CVSCodeResult", result);
                            bundle.putSerializable("SDKCallBack", model.callback);
                            fragment.setArguments(bundle);
                            // The tag follows the same test as the fragment choice, so each
                            // fragment is stored under its own TAG. The return below skips
                            // finishWithResult, so the activity stays open with no result set.
                            transaction.replace(R.id.frameLayout, fragment, hasPaymentPage ? CvsBarcodeFragment.TAG : CvsCodeResultFragment.TAG).commit();
                            return;
                        } else {
                            response = controller.model.callback.jsonToSerializable(message, PaymentType.CVS.code);
                        }
                    } else {
                        response = model.callback.jsonToSerializable(message, PaymentType.CVS.code);
                    }

                    // 回傳結果
                    CvsController.finishWithResult(controller, response);
                }

                @Override
                public void onFailure(String response) {
                    try {
                        // If converting the failure reply throws, onError handles that exception,
                        // so the activity still finishes.
                        Serializable resultFailData = controller.model.callback.jsonToFailSerializable(response, PaymentType.CVS.code);
                        CvsController.finishWithResult(controller, resultFailData);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // The returned string is not used; the exception itself goes to
                    // exceptionToSerializable below.
                    Log.getStackTraceString(ex);
                    // Builds the caller's payload from the exception under the CVS payment type
                    // and finishes the activity with it.
                    Serializable exceptionData = controller.model.callback.exceptionToSerializable(controller.activity, ex, PaymentType.CVS.code);
                    CvsController.finishWithResult(controller, exceptionData);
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
            CvsController.finishWithResult(controller, controller.model.callback.exceptionToSerializable(controller.activity, e, PaymentType.CVS.code));
        }
        // Runs after send returns or after the catch finishes. Whether the reply has come back by
        // then depends on the client.
        progressDialog.dismiss();
    }
}
