/*
 * Saved card as the gateway lists it. Only the first six and last four digits are held; the class
 * has no field for the full number.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class CreditCard implements Serializable {
    public String PayToken;
    public String Card6No;
    public String Card4No;
    public String Code; // bank code
    public String BankName;
    public int IsValid;
    public String CardType; // visa, master, jcb, unionpay, amex
}
