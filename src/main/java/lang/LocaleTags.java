/*
 * Joins a language and a country into a hyphenated locale tag.
 */
package lang;

import android.text.TextUtils;

public class LocaleTags {

    /**
     * "zh", "TW" gives "zh-TW"; an empty country gives the language alone, e.g. "en".
     */
    public static String toTag(String language, String country) {
        // A null country also counts as empty, so "en" with null gives "en".
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }
}
