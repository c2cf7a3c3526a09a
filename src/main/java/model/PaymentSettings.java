/*
 * Plain holder that pairs the screen type with its gateway data. Both fields are null until
 * assigned.
 */
package model;

import app.payment.ui2.PaymentUiConfig;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentUiType;

/**
 * PaymentActivity's settings: the screen type and the gateway data read from its extras.
 */
public class PaymentSettings {
    public PaymentUiType uiType;
    public PaymentUiConfig gatewayData;
}
