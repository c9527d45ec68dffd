/*
 * Lazily resolves and caches four device identifiers in static fields. Each getter reads its value
 * through SystemPropertyReader with the app context only while its field is empty, ignores any
 * failure, then writes a fixed fallback if the field is still empty. Once a field holds a
 * non-empty value, later calls return it without reading again.
 */
package device;

import android.text.TextUtils;

import util.SystemPropertyReader;

import app.startup.AppBootstrap;
import app.text.TextBlockBeta;

public class DeviceIdentifiers {
    /**
     * These are starting values; a getter performs a read only when its field's starting value is
     * empty.
     */
    private static String deviceId = TextBlockBeta.decode(-343597381657L);
    private static String oaid = TextBlockBeta.decode(-347892348953L);
    private static String serial = TextBlockBeta.decode(-352187316249L);
    private static String macAddress = TextBlockBeta.decode(-356482283545L);

    /**
     * 获取设备Id
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // The context lookup is inside the try, so a missing context or a failed read leads to
            // the fallback instead of throwing.
            try {
                deviceId = SystemPropertyReader.read(AppBootstrap.getContext(), TextBlockBeta.decode(-214748362777L));
            } catch (Exception e) {
                // ignored
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // The fallback is stored in the field, so once the field is non-empty neither the read
            // nor the fallback runs again.
            deviceId = TextBlockBeta.decode(-231928231961L);
        }
        return deviceId;
    }

    /**
     * 获取设备序列号
     */
    public static String getSerial() {
        if (TextUtils.isEmpty(serial)) {
            // Uses the same check, read, then fallback order as getDeviceId, with its own key and
            // fallback.
            try {
                serial = SystemPropertyReader.read(AppBootstrap.getContext(), TextBlockBeta.decode(-270582937625L));
            } catch (Exception e) {
                // ignored
            }
        }
        if (TextUtils.isEmpty(serial)) {
            serial = TextBlockBeta.decode(-304942675993L);
        }
        return serial;
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            try {
                macAddress = SystemPropertyReader.read(AppBootstrap.getContext(), TextBlockBeta.decode(-309237643289L));
            } catch (Exception e) {
                // ignored
            }
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = TextBlockBeta.decode(-339302414361L);
        }
        return macAddress;
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        // Uses the same pattern as the other getters; the fields are independent, so one
        // identifier's failure does not affect the others.
        if (TextUtils.isEmpty(oaid)) {
            try {
                oaid = SystemPropertyReader.read(AppBootstrap.getContext(), TextBlockBeta.decode(-236223199257L));
            } catch (Exception e) {
                // ignored
            }
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = TextBlockBeta.decode(-266287970329L);
        }
        return oaid;
    }

}
