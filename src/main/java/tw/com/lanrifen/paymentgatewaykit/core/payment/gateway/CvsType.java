/*
 * Chooses which confirm fragment CVSPaymentActivity shows: the payment code or the barcode.
 */
package tw.com.lanrifen.paymentgatewaykit.core.payment.gateway;

public enum CvsType {
    CVS_CODE,
    CVS_BARCODE
}
