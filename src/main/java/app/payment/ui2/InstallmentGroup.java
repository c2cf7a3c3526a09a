/*
 * One installment count with the banks that offer it.
 */
package app.payment.ui2;

import java.io.Serializable;
import java.util.ArrayList;

public class InstallmentGroup implements Serializable {
    public int number;
    public ArrayList<LabelValue> banks;
}
