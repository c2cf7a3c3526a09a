/*
 * Accepts ASCII digits only; null, "", "1.5" and "-3" all give false.
 */
package util;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * True only for a non-empty string of digits.
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }
}
