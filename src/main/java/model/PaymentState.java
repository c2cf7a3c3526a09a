/*
 * State held by GatewayController: merchant request data, bank info and the SDK callback.
 */
package model;

import sdk.SdkCallback;

import app.payment.ui2.BankInfo;
import app.payment.ui2.PaymentRequestInfo;

public class PaymentState {
    public PaymentRequestInfo merchantInfo;
    public BankInfo result;
    public SdkCallback callback;
}
