package app.payment.ui2;

import java.io.Serializable;

/**
 * Numeric fields default to 0 and strings to null until assigned.
 */
public class BankInfo implements Serializable {
    public int bankId;
    public String bankCode;
    public int accountType;
    public String bankName;
}
