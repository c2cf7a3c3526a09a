/*
 * Reads the locale JSON stored under pg_sdk_001 and KEY_001_010 through SdkSettings.get, which
 * decrypts it, and parses the text into CustomLocale.
 */
package util;

import android.content.Context;

import tw.com.lanrifen.paymentgatewaykit.core.util.locale.CustomLocale;

public class LocaleProvider {

    /**
     * The locale that createPayment stored, or null when none is stored.
     */
    public static CustomLocale getLocale(Context context) {
        return JsonParser.fromJson(SdkSettings.get(context, "pg_sdk_001", "KEY_001_010"), CustomLocale.class);
    }
}
