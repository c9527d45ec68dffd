package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.text.StringTable;

public class NetworkUtils {
    public static final String networkTypeLabelA = StringTable.lookupString(-6433861007385L);
    public static final String networkTypeLabelB = StringTable.lookupString(-6446745909273L);
    public static final String networkTypeLabelC = StringTable.lookupString(-6459630811161L);
    public static final String networkTypeLabelD = StringTable.lookupString(-6472515713049L);
    public static final String networkTypeLabelE = StringTable.lookupString(-6493990549529L);
    public static final String networkTypeLabelF = StringTable.lookupString(-6528350287897L);

    /**
     * Each early exit returns its own table entry for null context, missing service, query failure
     * and no connection.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return StringTable.lookupString(-6116033427481L);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.lookupString(-6150393165849L));
        if (cm == null) {
            return StringTable.lookupString(-6206227740697L);
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return StringTable.lookupString(-6240587479065L);
        }
        // No connection and unlisted mobile subtypes share the same result.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return StringTable.lookupString(-6403796236313L);
        }
        int nType = networkInfo.getType();
        // 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE. Every other type, such as
        // ethernet or bluetooth, gets one common label.
        if (nType == 1) {
            return StringTable.lookupString(-6274947217433L);
        }
        if (nType != 0) {
            return StringTable.lookupString(-6369436497945L);
        }
        // Mobile connections are classified by their subtype.
        switch (networkInfo.getSubtype()) {
            // 0 is NETWORK_TYPE_UNKNOWN. 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA, 1xRTT and iDEN.
            // The next group is UMTS, EVDO and HSPA variants, EHRPD and HSPAP. 13 is LTE. Subtypes
            // not listed, including NR (20), fall to default.
            case 0:
                return StringTable.lookupString(-6335076759577L);
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return StringTable.lookupString(-6296422053913L);
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return StringTable.lookupString(-6309306955801L);
            case 13:
                return StringTable.lookupString(-6322191857689L);
            default:
                return StringTable.lookupString(-6403796236313L);
        }
    }

    /**
     * Only State.CONNECTED counts. CONNECTING and every other state give false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.lookupString(-6060198852633L));
        if (cm == null) {
            return false;
        }
        try {
            info = cm.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
