// Stand-in for the Google Pay wallet service (an outside payment service, not reachable here):
// it answers "not available" unless a test sets available, and records each launch.
package wallet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Both methods ignore the Activity, and all state sits in static fields shared by every caller.
 */
public class GooglePayWallet {

    public static boolean available;
    /** Request codes of the launches, in order. */
    public static final List<Integer> launches = new ArrayList<>();

    public static boolean isReadyToPay(Activity activity) {
        return available;
    }

    public static void launch(Activity activity, int requestCode) {
        launches.add(requestCode);
    }
}
