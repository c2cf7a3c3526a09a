/*
 * Serializable, so it can go into an Intent extra or a Bundle. All three values are strings
 * exactly as the gateway sent them.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

/**
 * A card payment waiting for 3-D Secure: the page to open, the address it returns to when done,
 * and the PayToken to ask for the payment's result afterwards.
 */
public class ThreeDInfo implements Serializable {
    public String ThreeDURL;
    public String ReturnURL;
    public String PayToken;
}
