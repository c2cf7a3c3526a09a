/*
 * Gives the device a lasting random id: the first call makes a UUID and stores it through
 * SdkSettings, and later calls read the same value back.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import util.SdkSettings;

public class DeviceInfo {

    /**
     * A random id made on first use and kept in the SDK's preferences.
     */
    public static synchronized String getDeviceUuid(Context context) {
        String uuid = SdkSettings.get(context, "pg_sdk_002", "KEY_002_004");
        // Only a null or empty stored value makes a new id. The method is synchronized so two
        // concurrent first calls cannot each store a different id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SdkSettings.put(context, "pg_sdk_002", "KEY_002_004", uuid);
        }
        return uuid;
    }
}
