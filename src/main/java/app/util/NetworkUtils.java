/*
 * Classifies the current connection into a label string and reports whether the device is
 * connected, both via ConnectivityManager.getActiveNetworkInfo. getNetworkType has its own
 * string-table result for a null context, a missing service and a throwing lookup. It gives one
 * label for no connection and otherwise labels by transport, and for mobile also by radio subtype.
 * isNetworkConnected returns false on each of those failure paths and true only in the CONNECTED
 * state.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.text.StringTable;

public class NetworkUtils {
    public static final String networkTypeLabelA = StringTable.lookupString(-6433861007385L);
    public static final String networkTypeLabelB = StringTable.lookupString(-6446745909273L);
    public static final String networkTypeLabelC = StringTable.lookupString(-6459630811161L);
    public static final String networkTypeLabelD = StringTable.lookupString(-6472515713049L);
    public static final String networkTypeLabelE = StringTable.lookupString(-6493990549529L);
    public static final String networkTypeLabelF = StringTable.lookupString(-6528350287897L);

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
        // A missing info object and a not-connected one share this label, which the switch default
        // below also reuses.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return StringTable.lookupString(-6403796236313L);
        }
        int nType = networkInfo.getType();
        // Every type other than wifi and mobile, such as ethernet or bluetooth, gets one common
        // label.
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return StringTable.lookupString(-6274947217433L);
        }
        if (nType != ConnectivityManager.TYPE_MOBILE) {
            return StringTable.lookupString(-6369436497945L);
        }
        // Mobile connections are classified by their subtype.
        switch (networkInfo.getSubtype()) {
            // Subtypes not listed, including NR, fall to default.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return StringTable.lookupString(-6335076759577L);
            // These five subtypes map to one label; for example, a phone on EDGE gets the same
            // result as one on GPRS.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return StringTable.lookupString(-6296422053913L);
            // UMTS, the EVDO revisions, the HSPA family and eHRPD form the next group.
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return StringTable.lookupString(-6309306955801L);
            case TelephonyManager.NETWORK_TYPE_LTE:
                return StringTable.lookupString(-6322191857689L);
            default:
                // Default reuses the disconnected label, so an unlisted mobile subtype cannot be
                // told apart from no connection.
                return StringTable.lookupString(-6403796236313L);
        }
    }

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
        // Connecting, suspended and disconnected states all give false.
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
