/*
 * Request values PaymentOptionsBuilder copies in for the payment call.
 */
package app.payment.ui2;

import java.io.Serializable;

/**
 * 付款參數
 */
public class PaymentRequestInfo implements Serializable {
    public String token;
    public String description;
    public int amount;
    public boolean userResultPage;
    public String languageCode;
}
