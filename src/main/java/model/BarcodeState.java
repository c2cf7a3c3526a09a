package model;

import sdk.SdkCallback;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

/**
 * State read by BarcodeCreateTask. merchantInfo.sandbox picks the reply path, and result supplies
 * accountNumber.
 */
public class BarcodeState {
    public PaymentRequestInfo merchantInfo;
    public BankInfo result;
    public SdkCallback callback;
}
