/*
 * Writes the encrypted configuration XML, its type and the save time into the same preferences
 * file ConfigReader reads from. Each value is encrypted before storage, and the save time is also
 * kept in a static field.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.CryptoUtil;

public class ConfigStore {
    public Context context;
    /**
     * Null until the first save in this process.
     */
    public static Long lastSavedTimestamp;

    // Stores the encrypted save time and remembers it in memory.
    public static void saveTimestamp(final Context context, final long value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
        editor.putString("KEY_001_013", CryptoUtil.encrypt(context, value + ""));
        editor.apply();
        // apply only queues the disk write, so this field can be updated before the value reaches
        // disk.
        lastSavedTimestamp = Long.valueOf(value);
    }

    public ConfigStore(final Context context) {
        this.context = context;
    }

    // Stores the encrypted configuration XML, the save time and the type.
    public void saveTransaction(final String itemListXml, final int itemListType) {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
        editor.putString("KEY_001_011", CryptoUtil.encrypt(this.context, itemListXml));
        editor.apply();
        // The save time is taken after the XML edit is queued, and the type follows in a separate
        // edit.
        saveTimestamp(this.context, System.currentTimeMillis());
        final SharedPreferences.Editor typeEditor = this.context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
        typeEditor.putString("KEY_001_012", CryptoUtil.encrypt(this.context, String.valueOf(itemListType)));
        typeEditor.apply();
    }
}
