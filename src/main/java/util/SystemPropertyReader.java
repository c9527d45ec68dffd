/*
 * Reads an Android system property by reflection; any failure in the lookup or the call reaches
 * the caller as a checked Exception.
 */
package util;

import android.content.Context;

public class SystemPropertyReader {

    /**
     * The system property of that name, empty when there is none. SystemProperties is hidden from
     * apps, so it is reached by reflection.
     */
    public static String read(Context context, String key) throws Exception {
        // The target is null because get is static.
        return (String) Class.forName("android.os.SystemProperties")
                .getMethod("get", String.class, String.class)
                .invoke(null, key, "");
    }
}
