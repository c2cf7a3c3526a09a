/*
 * Serializable holder of a card's number, holder name, expiry date and security code, all kept as
 * text.
 */
package app.payment.ui2;

import java.io.Serializable;

public class CardInfo2 implements Serializable {
    public String cardNumber;
    public String cardHolderName;
    public String expiryDate;
    public String securityCode;
}
