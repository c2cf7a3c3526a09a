package app.payment.ui2;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String paymentNo;
    /**
     * noteValue (the store's time limit in minutes) defaults to 0 when unset, while the string
     * fields stay null.
     */
    public int noteValue;
    public String paymentUrl;
    public String expireDate;
    public String response;
}
