// Stand-in for the Samsung Pay wallet service (an outside payment service, not reachable here):
// it answers "not available" unless a test sets available, and records each launch with the
// merchant's Samsung Pay settings that it was handed.
package wallet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanrifen.paymentgatewaykit.core.config.model.ConfigInfo;

/**
 * Both methods ignore the Activity, isReady also ignores the settings, and all state sits in
 * static fields shared by every caller.
 */
public class SamsungPayWallet {

    public static boolean available;
    /** Request codes of the launches, in order. */
    public static final List<Integer> launches = new ArrayList<>();
    /** The settings handed with each launch, in order. */
    public static final List<ConfigInfo> launchSettings = new ArrayList<>();

    public static boolean isReady(Activity activity, ConfigInfo settings) {
        return available;
    }

    public static void launch(Activity activity, int requestCode, ConfigInfo settings) {
        launches.add(requestCode);
        launchSettings.add(settings);
    }
}
