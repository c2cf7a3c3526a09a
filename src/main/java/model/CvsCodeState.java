package model;

import sdk.SdkCallback;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

/**
 * State read by CvsCreateTask. merchantInfo.userResultPage picks the reply path, and result
 * supplies cvsPayToken and the note's time limit (cvsStoreExpireDate).
 */
public class CvsCodeState {
    public PaymentRequestInfo merchantInfo;
    public BankInfo result;
    public SdkCallback callback;
}
