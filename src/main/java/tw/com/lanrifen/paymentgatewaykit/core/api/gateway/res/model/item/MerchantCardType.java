/*
 * Card kinds the merchant takes, one int per kind: VMJ, AMEX, UnionPay and foreign cards.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class MerchantCardType implements Serializable {
    public int VMJ;
    public int AMEX;
    public int UnionPay;
    public int ForeignCard;
}
