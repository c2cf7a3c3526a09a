/*
 * Compiles regex on every call; a null input or a null regex throws NullPointerException.
 */
package util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * True when the whole input matches the regex.
     */
    public static boolean matches(String regex, String input) {
        return Pattern.matches(regex, input);
    }
}
