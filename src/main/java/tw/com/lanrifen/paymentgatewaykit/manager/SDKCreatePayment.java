/*
 * Turns every way a payment screen can end into a CreatePaymentCallbackData that keeps the payment
 * type code it was given. A gateway reply is parsed with JsonParser into ResCreatePayment, or into
 * BaseEncResponse for a failure reply. An exception goes through ErrorMapper, and a user exit or a
 * local failure is built directly. Every path except exit goes through create, which sets status,
 * code, message and type together.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import android.content.Context;

import java.io.Serializable;

import api.ApiError;
import api.ErrorMapper;

import sdk.SdkCallback;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResCreatePayment;

import util.JsonParser;

/**
 * The SdkCallback PaymentkitManager hands to the screens: every result is a
 * CreatePaymentCallbackData, the type that createPaymentResult reads.
 */
public class SDKCreatePayment implements SdkCallback {

    @Override
    public Serializable jsonToSerializable(String json, int type) {
        // The order, convenience store, barcode and ATM parts are all copied whether or not the
        // reply holds them, so the absent ones stay null.
        ResCreatePayment res = JsonParser.fromJson(json, ResCreatePayment.class);
        CreatePaymentCallbackData data = create(CallbackStatus.Success, res.RtnCode, res.RtnMsg, type);
        data.setOrderInfo(res.OrderInfo);
        data.setCVSInfo(res.CVSInfo);
        data.setBarcodeInfo(res.BarcodeInfo);
        data.setATMInfo(res.ATMInfo);
        return data;
    }

    @Override
    public Serializable jsonToFailSerializable(String json, int type) {
        // A failure reply carries its code and message as TransCode and TransMsg instead of
        // RtnCode and RtnMsg.
        BaseEncResponse res = JsonParser.fromJson(json, BaseEncResponse.class);
        return create(CallbackStatus.Success, res.TransCode, res.TransMsg, type);
    }

    @Override
    public Serializable exceptionToSerializable(Context context, Exception e, int type) {
        ApiError error = ErrorMapper.toApiError(context, e);
        return create(CallbackStatus.Success, error.code, error.message, type);
    }

    @Override
    public Serializable exitToSerializable() {
        // An exit carries only its status: rtnCode stays 0, rtnMsg stays null and no payment type
        // is set.
        CreatePaymentCallbackData data = new CreatePaymentCallbackData();
        data.setCallbackStatus(CallbackStatus.Exit);
        return data;
    }

    @Override
    public Serializable failToSerializable(int code, String msg, int type) {
        return create(CallbackStatus.Fail, code, msg, type);
    }

    private static CreatePaymentCallbackData create(CallbackStatus status, int code, String msg, int type) {
        CreatePaymentCallbackData data = new CreatePaymentCallbackData();
        data.setCallbackStatus(status);
        data.setRtnCode(code);
        data.setRtnMsg(msg);
        data.setPaymentType(type);
        return data;
    }
}
