/*
 * Lists the two result paths that ViewResultCallbackData can name.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * How the payment screen's result reaches the merchant.
 */
public enum ViewResultType {
    ActivityResult,
    ActivityResultLauncher
}
