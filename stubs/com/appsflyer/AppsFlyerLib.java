package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer SDK (an ad attribution service, not rebuilt here). start reports the
 * install's conversion data to the listener given to init: organic, unless preinstall attribution
 * was set, then non-organic with that media source and campaign. Events are written to the Android
 * log; nothing is sent anywhere.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final String uid = UUID.randomUUID().toString();
    private boolean debugLog;
    private AppsFlyerConversionListener listener;
    private String mediaSource;
    private String campaign;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * devKey and context are ignored here; the SDK needs the key.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void setPreinstallAttribution(String mediaSource, String campaign, String siteId) {
        this.mediaSource = mediaSource;
        this.campaign = campaign;
    }

    /**
     * Builds conversion data locally and calls the listener synchronously, unlike the SDK, which
     * gets it from AppsFlyer's servers.
     */
    public void start(Context context) {
        if (listener == null) {
            return;
        }
        Map<String, Object> conversionData = new HashMap<>();
        if (mediaSource == null) {
            conversionData.put("af_status", "Organic");
        } else {
            conversionData.put("af_status", "Non-organic");
            conversionData.put("media_source", mediaSource);
            conversionData.put("campaign", campaign);
        }
        listener.onConversionDataSuccess(conversionData);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    /**
     * Only writes to the log; the SDK sends the event.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (debugLog) {
            Log.d("AppsFlyer", eventName + " " + eventValues);
        }
    }
}
