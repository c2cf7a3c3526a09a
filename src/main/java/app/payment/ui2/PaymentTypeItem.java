/*
 * Wraps one payment type the gateway UI info enables.
 */
package app.payment.ui2;

import java.io.Serializable;

import payment.type.PaymentType;

public class PaymentTypeItem implements Serializable {
    public PaymentType type;
}
