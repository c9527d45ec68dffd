/*
 * Reads device properties: a secure-settings value, build brand and model, a country code, a
 * locale tag, and file-based root and VPN checks. Each method stands alone and reads the system at
 * call time. Most return a string-table fallback or false instead of throwing, but getAndroidId
 * and getLocaleTag have no guard.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.text.StringTable;

public class DeviceInfo {

    public static String getAndroidId(Context context) {
        // The settings key comes from the string table. A null context throws here, because
        // nothing catches it.
        return Settings.Secure.getString(context.getContentResolver(), StringTable.lookupString(-2057289332761L));
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        // A null brand gives a fixed fallback string; otherwise surrounding whitespace is trimmed.
        if (brand == null) {
            return StringTable.lookupString(-2048699398169L);
        }
        return brand.trim();
    }

    public static String getSimCountryCode(Context context) {
        try {
            // The country comes from the first non-empty source among SIM, network and default
            // locale. For example, with no SIM but a network code, the network code is returned. A
            // null context or service throws, which is caught and gives a fallback string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringTable.lookupString(-2302102468633L));
            String countryCode = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            countryCode = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            countryCode = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            return StringTable.lookupString(-2327872272409L);
        } catch (Exception e) {
            e.printStackTrace();
            return StringTable.lookupString(-2332167239705L);
        }
    }

    public static String getLocaleTag() {
        // Language and country are joined by a separator. For a locale without a country, the
        // result is the language followed by the bare separator.
        return Locale.getDefault().getLanguage() + StringTable.lookupString(-2104533973017L) + Locale.getDefault().getCountry();
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model == null) {
            return StringTable.lookupString(-2052994365465L);
        }
        return model.trim();
    }

    public static boolean isRooted() {
        try {
            // Root is inferred only from whether either of two fixed paths exists.
            return new File(StringTable.lookupString(-2168958482457L)).exists() || new File(StringTable.lookupString(-2233382991897L)).exists();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isVpnActive(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.lookupString(-2113123907609L));
            Network net = cm.getActiveNetwork();
            // No active network or no capabilities gives false. Only the active network's VPN
            // transport is checked.
            if (net != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                if (caps != null) {
                    return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
