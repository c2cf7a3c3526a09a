/*
 * CVS settings: a PayToken and two expiry limits, one in days and one in minutes.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class CVSInfo implements Serializable {
    public String PayToken;
    public int ExpireDate; // days
    public int StoreExpireDate; // minutes the store code stays payable
}
