/*
 * Returns the application context of whatever context it is given.
 */
package appcontext;

import android.content.Context;

public class AppContextProvider {

    public static Context getContext(Context context) {
        return context.getApplicationContext();
    }
}
