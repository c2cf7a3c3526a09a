/*
 * Everything the payment UI needs, filled by PaymentOptionsBuilder; atm, cvsBarcode and unionPay
 * stay null when the gateway sends no matching info.
 */
package app.payment.ui2;

import java.io.Serializable;
import java.util.List;

import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.manager.InternationalPayProxy;

public class PaymentUiConfig implements Serializable {

    public SdkCallback callback;

    public PaymentRequestInfo info;

    public List<PaymentTypeItem> paymentTypes;

    public InternationalPayProxy proxy;

    public BankInfo cvsBarcode;

    public ItemList atm;

    public PaymentConfig installmentOptions;

    public UnionPayOption unionPay;

}
