/*
 * Wraps the AppsFlyer SDK singleton in static methods: initialize stores the application context,
 * registers a conversion listener and starts the SDK, and after that the log methods forward
 * events to it. The listener writes the media source, the campaign and the whole conversion map to
 * preferences through PrefsHelper, and it reports each attribution callback as an SDK event with
 * its data copied into a Bundle. The static appContext and attributionId are shared by all
 * methods. Until initialize sets appContext, every log method does nothing and getAppsFlyerUid
 * returns a fixed decoded fallback.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.text.TextBlockAlpha;
import app.util.BundleUtils;
import app.util.PrefsHelper;

import plugin.Logger;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.json.JSONObject;

import logging.ErrorReporter;

public class AppsFlyerHelper {
    /**
     * Application context set by initialize; while it is null, every log method returns without
     * calling the SDK.
     */
    private static Context appContext;
    /**
     * Seeded from preferences in initialize; the listener sets it to the media source only when it
     * is still empty.
     */
    private static String attributionId;

    /**
     * Package-level accessors, used by the conversion listener to read and seed the shared id.
     */
    static String getAttributionId() {
        return attributionId;
    }

    static void setAttributionId(String id) {
        attributionId = id;
    }

    public static String getAppsFlyerUid() {
        // Returning a decoded fallback avoids calling the SDK without a context before initialize
        // has run.
        if (appContext == null) {
            return TextBlockAlpha.decode(-1288490186777L);
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
    }

    public static String getStoredMediaSource() {
        return PrefsHelper.getPref(TextBlockAlpha.decode(-1602022799385L), TextBlockAlpha.decode(-1653562406937L));
    }

    public static String getStoredCampaign() {
        return PrefsHelper.getPref(TextBlockAlpha.decode(-1374389532697L), TextBlockAlpha.decode(-1455993911321L));
    }

    public static String getStoredAttributionId() {
        return PrefsHelper.getPref(TextBlockAlpha.decode(-1503238551577L), TextBlockAlpha.decode(-1546188224537L));
    }

    /**
     * Order matters: context, debug flag, init with the listener, read the stored id, then start,
     * then log a launch event.
     */
    public static void initialize(Context context, boolean debug, String appsFlyerDevKey) {
        // Captured so the success callback can report how long after initialize the conversion
        // data arrived.
        final long startTime = System.currentTimeMillis();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Starts as a decoded default; a status field equal to one decoded value makes
                // that value the source, and equal to another takes the source from a second
                // field.
                String mediaSource = TextBlockAlpha.decode(-1949915150361L);
                try {
                    Object obj = conversionData.get(TextBlockAlpha.decode(-1954210117657L));
                    if (obj != null) {
                        String value = obj.toString();
                        if (value.equalsIgnoreCase(TextBlockAlpha.decode(-1997159790617L))) {
                            mediaSource = value;
                        } else if (value.equalsIgnoreCase(TextBlockAlpha.decode(-2031519528985L))) {
                            obj = conversionData.get(TextBlockAlpha.decode(-2083059136537L));
                            if (obj != null) {
                                mediaSource = obj.toString();
                            }
                        }
                    }
                } catch (Throwable th) {
                    ErrorReporter.logException(th, TextBlockAlpha.decode(-2138893711385L));
                } finally {
                    // The finally block stores whichever media source was reached, even if the
                    // lookup threw.
                    storeMediaSource(mediaSource);
                }
                // The campaign keeps its decoded default unless the field is present; it is stored
                // in the finally block the same way.
                String campaign = TextBlockAlpha.decode(-2143188678681L);
                try {
                    Object value = conversionData.get(TextBlockAlpha.decode(-2147483645977L));
                    if (value != null) {
                        campaign = value.toString();
                    }
                } catch (Throwable th) {
                    ErrorReporter.logException(th, TextBlockAlpha.decode(-2186138351641L));
                } finally {
                    storeCampaign(campaign);
                }
                // Copies the conversion map into JSON as strings and skips null values; a failing
                // key is logged and the loop carries on with the rest.
                try {
                    JSONObject conversionJson = new JSONObject();
                    for (String key : conversionData.keySet()) {
                        try {
                            Object value = conversionData.get(key);
                            if (value != null) {
                                conversionJson.put(key, value.toString());
                            }
                        } catch (Exception e) {
                            ErrorReporter.logException(e, TextBlockAlpha.decode(-2190433318937L));
                        }
                    }
                    storeConversionJson(conversionJson.toString());
                } catch (Throwable th) {
                    ErrorReporter.logException(th, TextBlockAlpha.decode(-2194728286233L));
                }
                // Only an empty id is replaced, so the first media source seen wins. An id stored
                // earlier as A with a new source B is left as A.
                if (TextUtils.isEmpty(AppsFlyerHelper.getAttributionId())) {
                    AppsFlyerHelper.setAttributionId(mediaSource);
                }
                // Unlike the JSON copy, null values are kept here under a decoded placeholder
                // string.
                Bundle bundle = new Bundle();
                if (!conversionData.isEmpty()) {
                    for (String key : conversionData.keySet()) {
                        Object value = conversionData.get(key);
                        if (value == null) {
                            bundle.putString(key, TextBlockAlpha.decode(-2199023253529L));
                        } else {
                            bundle.putString(key, value.toString());
                        }
                    }
                }
                // Example: initialize at 1000 ms and callback at 3500 ms gives 2500.
                long elapsedMillis = System.currentTimeMillis() - startTime;
                bundle.putLong(TextBlockAlpha.decode(-2203318220825L), elapsedMillis);
                AppsFlyerHelper.logEventWithParams(TextBlockAlpha.decode(-2224793057305L), bundle);
                // Extra event when the attribution differs from the one stored before this launch
                if (!AppsFlyerHelper.getAttributionId().equals(mediaSource)) {
                    AppsFlyerHelper.logEventWithParams(TextBlockAlpha.decode(-2353642076185L), bundle);
                }
                Logger.log(TextBlockAlpha.decode(-2426656520217L));
            }

            @Override
            public void onConversionDataFail(String error) {
                Bundle bundle = new Bundle();
                bundle.putString(TextBlockAlpha.decode(-2594160244761L), error);
                AppsFlyerHelper.logEventWithParams(TextBlockAlpha.decode(-2611340113945L), bundle);
                Logger.log(TextBlockAlpha.decode(-2727304230937L));
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Bundle bundle = new Bundle();
                if (!attributionData.isEmpty()) {
                    for (String key : attributionData.keySet()) {
                        String value = attributionData.get(key);
                        if (value == null) {
                            bundle.putString(key, TextBlockAlpha.decode(-2881923053593L));
                        } else {
                            bundle.putString(key, value);
                        }
                    }
                }
                AppsFlyerHelper.logEventWithParams(TextBlockAlpha.decode(-2886218020889L), bundle);
                Logger.log(TextBlockAlpha.decode(-3002182137881L));
            }

            @Override
            public void onAttributionFailure(String error) {
                Bundle bundle = new Bundle();
                bundle.putString(TextBlockAlpha.decode(-3156800960537L), error);
                AppsFlyerHelper.logEventWithParams(TextBlockAlpha.decode(-3173980829721L), bundle);
                Logger.log(TextBlockAlpha.decode(-3272765077529L));
            }
        };
        // Keeps the application context rather than the caller's, so no Activity is held by the
        // static field.
        appContext = context.getApplicationContext();
        AppsFlyerLib.getInstance().setDebugLog(debug);
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, conversionListener, appContext);
        // Read before start so the success callback compares against the id stored on earlier
        // launches.
        attributionId = getStoredAttributionId();
        AppsFlyerLib.getInstance().start(appContext);
        logEvent(TextBlockAlpha.decode(-1228360644633L));
    }

    public static void logEvent(String eventName) {
        if (appContext == null) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, null);
    }

    public static void logEventWithParams(String eventName, Bundle eventProps) {
        if (appContext == null) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, BundleUtils.bundleToMap(eventProps));
    }

    /**
     * appContext is checked first. A null or empty JSON string sends the event with null
     * properties.
     */
    public static void logEventWithJson(String eventName, String eventPropsJson) {
        Map<String, Object> eventProps = null;
        if (appContext == null) {
            return;
        }
        if (!TextUtils.isEmpty(eventPropsJson)) {
            eventProps = BundleUtils.jsonStringToMap(eventPropsJson);
        }
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, eventProps);
    }

    /**
     * An empty campaign or site id becomes null, but mediaSource is passed as given.
     */
    public static void setPreinstallData(String mediaSource, String campaign, String siteId) {
        AppsFlyerLib.getInstance().setPreinstallAttribution(mediaSource, TextUtils.isEmpty(campaign) ? null : campaign, TextUtils.isEmpty(siteId) ? null : siteId);
    }

    /**
     * The three store methods write under decoded keys, and the conversion listener calls each of
     * them.
     */
    public static void storeMediaSource(String mediaSource) {
        PrefsHelper.putPref(TextBlockAlpha.decode(-1460288878617L), mediaSource);
    }

    public static void storeCampaign(String campaign) {
        PrefsHelper.putPref(TextBlockAlpha.decode(-1550483191833L), campaign);
    }

    public static void storeConversionJson(String conversionJson) {
        PrefsHelper.putPref(TextBlockAlpha.decode(-1292785154073L), conversionJson);
    }
}
