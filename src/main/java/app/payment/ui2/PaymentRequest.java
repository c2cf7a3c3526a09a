package app.payment.ui2;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    public String barcode1;
    public String barcode2;
    /**
     * The barcodes are held as text, unlike the int noteValue (days the barcodes stay payable).
     */
    public String barcode3;
    public String expireDate;
    public String response;
    public int noteValue;
}
