package app.payment.ui2;

import java.io.Serializable;

/**
 * Numeric fields default to 0 and strings to null until assigned.
 */
public class BankInfo implements Serializable {
    public String cvsPayToken;
    /** Minutes the store code stays payable (UI info's CVSInfo). */
    public int cvsStoreExpireDate;
    public String barcodePayToken;
    /** Days the barcodes stay payable (UI info's BarcodeInfo). */
    public int barcodeExpireDate;
}
