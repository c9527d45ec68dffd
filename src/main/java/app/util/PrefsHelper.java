/*
 * Reads and writes string values in a private SharedPreferences file whose name each method looks
 * up from the string table. Both methods use AppBootstrap.getContext, so it must return a context
 * before either is called.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.startup.AppBootstrap;
import app.text.StringTable;

public class PrefsHelper {
    /**
     * A stored empty string counts as missing and yields defValue.
     */
    public static String getPref(String key, String defValue) {
        SharedPreferences prefs = AppBootstrap.getContext().getSharedPreferences(StringTable.lookupString(-2353642076185L), Context.MODE_PRIVATE);
        if (prefs != null) {
            String value = prefs.getString(key, defValue);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defValue;
    }

    public static void putPref(String key, String value) {
        SharedPreferences prefs = AppBootstrap.getContext().getSharedPreferences(StringTable.lookupString(-2336462207001L), Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString(key, value);
                // apply updates memory at once and writes to disk asynchronously, so a later read
                // sees the new value even before the write finishes.
                edit.apply();
            }
        }
    }
}
