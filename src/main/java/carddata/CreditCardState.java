/*
 * Plain holder for the card screen's order, card config, installment type, union pay option and
 * callback, plus response, the gateway's last card reply kept as JSON text.
 */
package carddata;

import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.UnionPayOption;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

/**
 * Intent data of CreditCardActivity, and the gateway's last card reply that the result pages
 * return to the merchant.
 */
public class CreditCardState {
    public PaymentRequestInfo orderData;
    public PaymentConfig creditCardData;
    public InstallmentType paymentType;
    public SdkCallback callback;
    public UnionPayOption unionPayData;
    public String response;
}
