package app.payment.ui2;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String orderNo;
    /**
     * totalAmount defaults to 0 when unset, while the string fields stay null.
     */
    public int totalAmount;
    public String returnUrl;
    public String itemName;
    public String tradeDesc;
}
