/*
 * Receives the single yes-or-no answer about whether Samsung Pay can be used.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * Answer of PaymentkitManager.isSamsungPayAvailable.
 */
public interface SamsungPayCallback {

    void isAvailable(boolean isAvailable);
}
