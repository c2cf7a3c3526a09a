/*
 * Periodic charge settings: the period type, the frequency and the number of executions.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item;

import java.io.Serializable;

public class CardPeriodInfo implements Serializable {
    public String PeriodType;
    public int Frequency;
    public int ExecTimes;
}
