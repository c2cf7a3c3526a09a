/*
 * An immutable holder of two codes set at construction. The getters return them unchanged, with no
 * validation or case normalization.
 */
package tw.com.lanrifen.paymentgatewaykit.core.util.locale;

/**
 * Language and country of the payment screens, e.g. "zh" and "TW"; country may be "".
 */
public class CustomLocale {
    private final String language;
    private final String country;

    public CustomLocale(String language, String country) {
        this.language = language;
        this.country = country;
    }

    public String getIsoLanguage() {
        return language;
    }

    public String getIsoCountry() {
        return country;
    }
}
