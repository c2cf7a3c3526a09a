package tw.com.lanrifen.paymentgatewaykit.core.config.dynamic;

/**
 * A url entry of the configuration XML (its text is JSON). Nothing reads its fields.
 */
public class XMLUrl {
}
