/*
 * Maps the card screen's InstallmentType to the gateway PaymentType whose code the card requests
 * carry.
 */
package gateway;

import payment.type.PaymentType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

/**
 * The gateway's payment type (its code is what the card requests send) of a card screen's type.
 */
public class GatewayResolver {

    public static PaymentType resolve(InstallmentType installmentType) {
        switch (installmentType) {
            case INSTALLMENT:
                return PaymentType.CreditInstallment;
            case FLEXIBLE_INSTALLMENT:
                return PaymentType.FlexibleInstallment;
            case PERIODIC_FIXED_AMOUNT_PURCHASES:
                return PaymentType.PeriodicFixedAmount;
            case NATIONAL_TRAVEL_CARD:
                return PaymentType.NationalTravelCard;
            case UNION_PAY:
                return PaymentType.UnionPay;
            // Any value not listed above falls back to PaymentType.CreditCard. A null
            // installmentType throws NullPointerException at the switch, as any switch on a null
            // enum does.
            default:
                return PaymentType.CreditCard;
        }
    }
}
