package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK (an ad attribution service, not rebuilt here): starting it writes
 * the settings it was given to the Android log; nothing is sent anywhere.
 */
public class Adjust {

    public static void onCreate(AdjustConfig config) {
        Log.i("Adjust", "started: token=" + config.appToken + " environment=" + config.environment
                + " debug=" + config.debug + " defaultTracker=" + config.defaultTracker
                + " externalDeviceId=" + config.externalDeviceId + " processName=" + config.processName);
    }
}
