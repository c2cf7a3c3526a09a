/*
 * Serializable holder of gateway settings: an enabled flag, merchant and transaction ids, and the
 * installment type with its period count.
 */
package app.payment.ui2;

import java.io.Serializable;

import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

public class GatewayPaymentInfo implements Serializable {
    public boolean enabled;
    public String merchantId;
    public String transactionId;
    public InstallmentType installmentType;
    public int installmentPeriods;
}
