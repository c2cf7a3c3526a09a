/*
 * UnionPay settings, holding only the PayToken.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class UnionPayInfo implements Serializable {
    public String PayToken;
}
