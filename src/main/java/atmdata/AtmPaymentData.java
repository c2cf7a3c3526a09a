/*
 * Shared state of the ATM screen: AtmFragment fills the first three fields from its arguments, and
 * AtmController sets bank and response.
 */
package atmdata;

import app.payment.ui2.ItemList;
import app.payment.ui2.NameValuePair;
import app.payment.ui2.PaymentRequestInfo;

import sdk.SdkCallback;

/**
 * State of the ATM screen. atmData.payToken is the ATM pay token and its items are bank code (name)
 * and bank name (value); bank stays null until the user picks one.
 */
public class AtmPaymentData {
    public PaymentRequestInfo orderData;
    public ItemList atmData;
    public SdkCallback callback;
    public NameValuePair bank;
    /** The gateway's reply that issued the account, returned when the user leaves. */
    public String response;
}
