package app.payment.ui2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The array and lists may be null. Their element types must be Serializable for the whole config
 * to serialize.
 */
public class PaymentConfig implements Serializable {

    public boolean tokenEnabled;
    public PaymentMethodOption[] paymentMethodOptions;
    public ArrayList<InstallmentGroup> installmentGroups;
    public ArrayList<CardOption> cardOptions;
    public ArrayList<InstallmentGroup> cashInstallmentGroups;
    public PeriodicPaymentInfo periodicPaymentInfo;
    public boolean autoSubmit;
}
