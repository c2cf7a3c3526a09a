/*
 * Turns a whole amount into display text with DecimalFormat, using the given or default pattern
 * and the locale's symbols.
 */
package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats an amount for display.
 */
public class PaymentFormatter {

    /**
     * A null pattern groups thousands ("1,000"); a null locale uses the default locale.
     */
    public static String format(long value, String pattern, Locale locale) {
        // With the default pattern, 1234567 in an English locale gives "1,234,567". The locale
        // decides which grouping separator character appears.
        DecimalFormat format = new DecimalFormat(pattern != null ? pattern : "#,##0",
                DecimalFormatSymbols.getInstance(locale != null ? locale : Locale.getDefault()));
        return format.format(value);
    }
}
