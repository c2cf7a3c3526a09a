/*
 * CVS payment result: the payment number, its expiry as text and a payment URL.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class CVSResultInfo implements Serializable {
    public String PaymentNo;
    public String ExpireDate;
    public String PaymentURL;
}
