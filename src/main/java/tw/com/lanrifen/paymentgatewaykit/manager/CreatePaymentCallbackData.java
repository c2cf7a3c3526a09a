/*
 * A mutable, Serializable result bean, filled through setters and read through getters, with no
 * validation. Unset fields stay null or 0, so a reader must null-check callbackStatus and each
 * info object before using them.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import java.io.Serializable;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.OrderResultInfo;

/**
 * 付款結果: the gateway's code and message, and the reply's data for the payment type.
 */
public class CreatePaymentCallbackData implements Serializable {
    private CallbackStatus callbackStatus;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a reply that carried 0.
     */
    private int rtnCode;
    private String rtnMsg;
    /**
     * A plain int with no mapping to a type here; it is 0 until set.
     */
    private int paymentType;
    /**
     * Serializing this object also serializes any non-null info object it holds. Each assigned
     * info type must therefore be Serializable, or writeObject fails with
     * NotSerializableException.
     */
    private OrderResultInfo orderInfo;
    private CVSResultInfo cvsInfo;
    private BarcodeResultInfo barcodeInfo;
    private ATMResultInfo atmInfo;

    public CallbackStatus getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(CallbackStatus callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public OrderResultInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderResultInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The accessor names write CVS and ATM in capitals, unlike their fields, so bean tools that
     * derive property names from getters see CVSInfo and ATMInfo.
     */
    public CVSResultInfo getCVSInfo() {
        return cvsInfo;
    }

    public void setCVSInfo(CVSResultInfo cvsInfo) {
        this.cvsInfo = cvsInfo;
    }

    public BarcodeResultInfo getBarcodeInfo() {
        return barcodeInfo;
    }

    public void setBarcodeInfo(BarcodeResultInfo barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public ATMResultInfo getATMInfo() {
        return atmInfo;
    }

    public void setATMInfo(ATMResultInfo atmInfo) {
        this.atmInfo = atmInfo;
    }
}
