package controller;

import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.CvsType;

import model.PaymentState;

/**
 * Holds the activity, the payment state and the CVS type. It has no behaviour of its own.
 */
public class GatewayController {
    public PaymentState model;
    public CvsType cvsType;

    public CVSPaymentActivity activity;

    public GatewayController(CVSPaymentActivity cvsPaymentActivity, PaymentState model) {
        this.activity = cvsPaymentActivity;
        this.model = model;
    }
}
