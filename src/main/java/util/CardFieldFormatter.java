/*
 * Gathers small helpers for the card form. attach walks the activity's view tree and adds a
 * character filter to each EditText, isPlatformSupported asks the default SSLContext for TLSv1.2,
 * and log writes debug output.
 */
package util;

import android.app.Activity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

/**
 * Card field helpers: digit and separator input for the card fields, the platform check and the SDK log.
 */
public class CardFieldFormatter {

    /**
     * Limits every text field of the activity's content to digits, the separators - and /, and *.
     */
    public static void attach(Activity activity) {
        // Only views that exist at the time of the call get the filter; fields added later are not
        // touched.
        attach((ViewGroup) activity.findViewById(android.R.id.content));
    }

    private static void attach(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                InputFilter[] filters = ((EditText) child).getFilters();
                // The existing filters are kept and the new one is appended, so calling attach
                // twice adds a second, identical filter.
                filters = Arrays.copyOf(filters, filters.length + 1);
                filters[filters.length - 1] = DigitsKeyListener.getInstance("0123456789-/*");
                ((EditText) child).setFilters(filters);
            } else if (child instanceof ViewGroup) {
                // Nested groups are walked depth-first, so fields at any depth of the layout are
                // reached.
                attach((ViewGroup) child);
            }
        }
    }

    /**
     * True when the platform's TLS offers TLSv1.2, which the gateway requires.
     */
    public static boolean isPlatformSupported() {
        try {
            return Arrays.asList(SSLContext.getDefault().getDefaultSSLParameters().getProtocols()).contains("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            // When no default context is available, the platform counts as unsupported.
            return false;
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
