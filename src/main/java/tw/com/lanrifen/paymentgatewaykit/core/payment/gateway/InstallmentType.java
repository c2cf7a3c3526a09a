/*
 * Enumerates six payment kinds: a full payment plus installment, flexible, periodic, travel card
 * and UnionPay options.
 */
package tw.com.lanrifen.paymentgatewaykit.core.payment.gateway;

public enum InstallmentType {
    ONE,            //一次付清
    INSTALLMENT,
    FLEXIBLE_INSTALLMENT,
    PERIODIC_FIXED_AMOUNT_PURCHASES,
    NATIONAL_TRAVEL_CARD,
    UNION_PAY
}
