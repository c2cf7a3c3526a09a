/*
 * Static setup calls that write SDK settings through SdkSettings: the server type, the device id
 * and the config info as JSON.
 */
package setup;

import android.content.Context;

import device.DeviceInfo;

import tw.com.lanrifen.paymentgatewaykit.core.config.model.ConfigInfo;

import util.JsonParser;
import util.SdkSettings;

public class SdkInitializer {

    public static void setServerType(Context context, int serverType) {
        // Settings are stored as text, so the int passes through String.valueOf and readers must
        // parse it back.
        SdkSettings.put(context, "pg_sdk_002", "KEY_002_002", String.valueOf(serverType));
    }

    /**
     * Makes the preference key and the device id before the first payment.
     */
    public static void init(Context context) {
        // Called only for its side effect of creating and storing the id; the returned value is
        // dropped.
        DeviceInfo.getDeviceUuid(context);
    }

    public static void setConfigInfo(Context context, ConfigInfo configInfo) {
        // The config is serialized with JsonParser before being stored as text.
        SdkSettings.put(context, "pg_sdk_001", "KEY_001_001", JsonParser.toJson(configInfo));
    }
}
