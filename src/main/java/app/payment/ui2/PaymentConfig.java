/*
 * Serializable payment settings: method options, installment, flexible-installment and card lists,
 * periodic payment info, and flags for card binding, auto submit and redeem.
 */
package app.payment.ui2;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentConfig implements Serializable {

    public boolean bindingCardSupported;
    public PaymentMethodOption[] methodOptions;
    public ArrayList<InstallmentGroup> installmentOptions;
    public ArrayList<CardOption> cardOptions;
    public ArrayList<InstallmentGroup> flexibleOptions;
    public PeriodicPaymentInfo periodicPaymentInfo;
    public boolean autoSubmit;
    public boolean redeem;
}
