/*
 * Splits minutes into days, hours and remaining minutes, and joins the non-zero parts with spaces,
 * each part drawn from its own string resource.
 */
package util;

import android.content.Context;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Turns the store's payment time limit, given in minutes, into text for the CVS notes, e.g. 1500
 * gives "1 天 1 小時". Parts that are zero are left out.
 */
public class NoteValueFormatter {
    public static String format(Context context, Long minutes) {
        // minutes must not be null, because unboxing it throws NullPointerException.
        long days = minutes / 1440;
        long hours = minutes % 1440 / 60;
        long mins = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(context.getString(R.string.pg_sdk_cvs_note_days, days));
        }
        if (hours > 0) {
            text.append(text.length() > 0 ? " " : "").append(context.getString(R.string.pg_sdk_cvs_note_hours, hours));
        }
        // When every part is zero, the minutes part is still written, so 0 gives the zero-minutes
        // text and not an empty string.
        if (mins > 0 || text.length() == 0) {
            text.append(text.length() > 0 ? " " : "").append(context.getString(R.string.pg_sdk_cvs_note_minutes, mins));
        }
        return text.toString();
    }
}
