/*
 * Pairs a PaymentActivity with PaymentSettings in two public mutable fields, which the constructor
 * sets and any caller can reassign later.
 */
package app.payment.options;

import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;

import model.PaymentSettings;

public class PaymentContext {
    public PaymentActivity activity;
    public PaymentSettings config;

    public PaymentContext(PaymentActivity activity, PaymentSettings config) {
        this.activity = activity;
        this.config = config;
    }
}
