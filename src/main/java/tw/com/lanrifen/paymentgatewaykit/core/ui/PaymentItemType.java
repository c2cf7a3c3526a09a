package tw.com.lanrifen.paymentgatewaykit.core.ui;

/**
 * paymentDescription shows PaymentItem.text, paymentIcon shows PaymentItem.drawableId.
 */
public enum PaymentItemType {
    paymentDescription,
    paymentIcon
}
