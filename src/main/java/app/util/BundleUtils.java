/*
 * Converts Bundle and JSON data into JSONObject or Map form, leaving out entries whose value is
 * null. Null input gives null output. bundleToJson, bundleToMap and jsonStringToMap report
 * failures through ErrorReporter with a string-table tag and return null. jsonStringToMap parses
 * the text and passes the result to jsonToMap, which has no catch of its own.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.ErrorReporter;
import app.text.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            for (String key : bundle.keySet()) {
                // Any Throwable from reading or putting a value aborts the whole conversion and
                // returns null, never a partial object.
                Object obj = bundle.get(key);
                if (obj != null) {
                    json.put(key, obj);
                }
            }
            return json;
        } catch (Throwable e) {
            ErrorReporter.logException(e, StringTable.lookupString(-2044404430873L));
            return null;
        }
    }

    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    map.put(key, obj);
                }
            }
            return map;
        } catch (Throwable e) {
            ErrorReporter.logException(e, StringTable.lookupString(-2035814496281L));
            return null;
        }
    }

    public static Map<String, Object> jsonStringToMap(String params) {
        // Null or empty text returns null without logging. Malformed JSON is logged and also
        // returns null.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            return jsonToMap(new JSONObject(params));
        } catch (JSONException e) {
            ErrorReporter.logException(e, StringTable.lookupString(-1799591295001L));
            return null;
        }
    }

    public static Map<String, Object> jsonToMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            // opt returns null only for absent keys. An explicit JSON null comes back as the
            // non-null JSONObject.NULL sentinel, so it is kept in the map.
            Object obj = object.opt(key);
            if (obj != null) {
                map.put(key, obj);
            }
        }
        return map;
    }
}
