/*
 * Receives the single yes-or-no answer about whether Google Pay can be used.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * Answer of PaymentkitManager.isGooglePayAvailable.
 */
public interface GooglePayCallback {

    void isAvailable(boolean isAvailable);
}
