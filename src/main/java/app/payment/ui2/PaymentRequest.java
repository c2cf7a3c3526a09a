package app.payment.ui2;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    public String merchantId;
    public String currency;
    /**
     * Amount is held as text here, unlike the int totalAmount in OrderInfo.
     */
    public String amount;
    public String orderNo;
    public String returnUrl;
    public int paymentType;
}
