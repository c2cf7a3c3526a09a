package model;

import sdk.SdkCallback;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

/**
 * State read by BarcodeCreateTask. merchantInfo.userResultPage picks the reply path, and result
 * supplies barcodePayToken and the note's time limit (barcodeExpireDate).
 */
public class BarcodeState {
    public PaymentRequestInfo merchantInfo;
    public BankInfo result;
    public SdkCallback callback;
}
