/*
 * Bank entry with its code, a name and an English name.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class Bank implements Serializable {
    public String Code;
    public String Name;
    public String EnName;
}
