/*
 * Stores settings as encrypted strings in private SharedPreferences and reads them back decrypted
 * through get and put. The other getters are fixed file and key pairs built on top of get. The
 * gateway address is chosen by indexing gatewayUrls with the stored environment number.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import crypto.CryptoUtil;

import tw.com.lanrifen.paymentgatewaykit.core.config.model.ConfigInfo;
import tw.com.lanrifen.paymentgatewaykit.manager.ServerType;

/**
 * The SDK's stored settings (encrypted preference values) and the gateway address of each
 * ServerType.
 */
public class SdkSettings {
    /**
     * Gateway base URL by ServerType.getType(). The host sets the real ones with setGatewayUrl;
     * the defaults are placeholders in the reserved .invalid domain and reach nothing.
     */
    private static final String[] gatewayUrls = {"https://ecpg-stage.gateway.invalid/", "https://ecpg.gateway.invalid/"};

    public static void setGatewayUrl(ServerType serverType, String url) {
        // The table is static, so an address set here holds for the whole process and for every
        // later getGatewayUrl.
        gatewayUrls[serverType.getType()] = url;
    }

    public static String getGatewayUrl(Context context) {
        return gatewayUrls[getEnvironment(context)];
    }

    /**
     * The ServerType.getType() that initialize stored; Stage (0) before any initialize.
     */
    public static int getEnvironment(Context context) {
        String type = get(context, "pg_sdk_002", "KEY_002_002");
        // Anything that is not purely digits falls back to 0, including the empty string that get
        // returns when nothing is stored.
        return NumberUtils.isNumeric(type) ? Integer.parseInt(type) : 0;
    }

    public static String getApiKey(Context context) {
        return get(context, "pg_sdk_002", "KEY_002_001");
    }

    /**
     * The Samsung Pay settings that initialize stored, or null before initialize.
     */
    public static ConfigInfo getConfigInfo(Context context) {
        return JsonParser.fromJson(get(context, "pg_sdk_001", "KEY_001_001"), ConfigInfo.class);
    }

    public static String get(Context context, String file, String key) {
        String value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
        // A missing or empty value is returned as "" without calling decrypt.
        return TextUtils.isEmpty(value) ? "" : CryptoUtil.decrypt(context, value);
    }

    public static void put(Context context, String file, String key, String value) {
        // apply writes in the background, so the value can be read from the preferences at once
        // but reaches disk later.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, CryptoUtil.encrypt(context, value)).apply();
    }
}
