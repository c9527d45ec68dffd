package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's settings (an ad attribution service, not rebuilt here): it only
 * keeps what the app sets, with the members the app calls.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;
    boolean debug;
    String defaultTracker;
    String externalDeviceId;
    String processName;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setExternalDeviceId(String externalDeviceId) {
        this.externalDeviceId = externalDeviceId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
