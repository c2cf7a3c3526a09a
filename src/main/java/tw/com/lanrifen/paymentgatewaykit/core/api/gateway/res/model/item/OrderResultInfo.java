/*
 * Order part of a payment result: the merchant's and the gateway's trade numbers, the amount as an
 * int, and the date and status as text.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class OrderResultInfo implements Serializable {
    public String MerchantTradeNo;
    public String TradeNo;
    public int TradeAmt;
    public String TradeDate;
    public String TradeStatus;
}
