/*
 * Serializable installment choice: a display label, its period count and a minimum amount.
 */
package app.payment.ui2;

import java.io.Serializable;

public class InstallmentOption implements Serializable {
    public String label;
    public int periods;
    public int minAmount;
}
