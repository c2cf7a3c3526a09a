/*
 * Holds one shared snapshot in the static instance; a negative original means the window followed
 * the system brightness.
 */
package util;

import android.app.Activity;

/**
 * Remembers the window brightness the screen had before a barcode page raised it.
 */
public class ScreenBrightness {
    public static ScreenBrightness instance;
    public final float original;

    public ScreenBrightness(Activity activity) {
        this.original = activity.getWindow().getAttributes().screenBrightness;
    }
}
