/*
 * Keeps an advertising id cached in a static field and refreshes it on a background thread when
 * the current value fails the validity check. getAdvertisingId fills the field from preferences
 * only while it is null or empty. fetchAdvertisingId runs on BackgroundExecutor, asks the Play
 * services advertising id client, and hands the result to saveAdvertisingId, which sets the field
 * and writes a preference entry.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.text.StringTable;

public class AdvertisingIdHelper {
    /**
     * Null or empty means the next getAdvertisingId call reads preferences again; a non-empty
     * value is returned as is from then on.
     */
    private static String advertisingId;

    static void saveAdvertisingId(String id) {
        persistAdvertisingId(id);
    }

    public static String getAdvertisingId() {
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = PrefsHelper.getPref(StringTable.lookupString(-5742371272729L), StringTable.lookupString(-5819680684057L));
        }
        return advertisingId;
    }

    // Looks up the advertising id in the background when no valid one is stored yet.
    public static void fetchAdvertisingId(final Context context) {
        final Context appContext = context.getApplicationContext();
        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The client is queried only when the current id is invalid.
                    // getAdvertisingIdInfo must not run on the main thread, hence the executor. If
                    // it throws, the exception is printed and nothing is stored.
                    if (!isValidAdvertisingId(getAdvertisingId())) {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                        saveAdvertisingId(info.getId());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isValidAdvertisingId(String id) {
        // Valid means non-empty and not equal, ignoring case, to one fixed string from the string
        // table.
        return (!TextUtils.isEmpty(id) && !StringTable.lookupString(-5901285062681L).equalsIgnoreCase(id));
    }

    private static void persistAdvertisingId(String id) {
        advertisingId = id;
        PrefsHelper.putPref(StringTable.lookupString(-5823975651353L), advertisingId);
    }
}
