/*
 * Periodic fixed-amount schedule copied from the gateway CardPeriodInfo.
 */
package app.payment.ui2;

import java.io.Serializable;

public class PeriodicPaymentInfo implements Serializable {
    public String periodType;
    public int frequency;
    public int execTimes;
}
