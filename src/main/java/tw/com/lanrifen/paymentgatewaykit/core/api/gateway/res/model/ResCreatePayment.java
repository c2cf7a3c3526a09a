/*
 * Reply model for a payment: a return code and message plus one info object per payment kind.
 * Readers find the outcome by checking which info field is non-null. A non-null ThreeDInfo means
 * the card payment still has a 3-D Secure page to open before its result is final.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.OrderResultInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ThreeDInfo;

/**
 * Result of a payment; only the info of the paid type is present.
 */
public class ResCreatePayment {
    public int RtnCode;
    public String RtnMsg;
    public OrderResultInfo OrderInfo;
    public CVSResultInfo CVSInfo;
    public BarcodeResultInfo BarcodeInfo;
    public ThreeDInfo ThreeDInfo;
    public ATMResultInfo ATMInfo;
}
