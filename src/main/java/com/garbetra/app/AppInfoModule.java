/*
 * Answers one bridge method with a JSON object of app metadata and passes every other method to
 * the base plugin. The object starts from a parsed template string, then gets a boolean, a channel
 * string from the app resources, two more looked-up strings and a fixed number.
 */
package com.garbetra.app;

import android.content.Context;

import app.text.StringLookup;

import logging.ErrorReporter;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports host application metadata to the bridge.
 */
public class AppInfoModule extends BridgePlugin {

    /**
     * Holds the application context, not the activity, so the module can outlive any single
     * screen.
     */
    Context appContext;

    public AppInfoModule(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public String getPluginName() {
        return StringLookup.lookup(-4294965273L);
    }

    @Override
    public JSONObject handle(PluginCall invocation) throws PluginException {
        // Only one method name is served here. Any other name falls through to BridgePlugin's own
        // handling.
        if (!invocation.method.equals(StringLookup.lookup(-21474834457L)))
            return super.handle(invocation);

        try {
            // The template is parsed first, so the put calls below add keys to it or overwrite
            // keys it already has.
            JSONObject info = new JSONObject(
                    StringLookup.lookup(-60129540121L));
            info.put(StringLookup.lookup(-1919850379289L), false);
            info.put(StringLookup.lookup(-1945620183065L), appContext.getString(R.string.channel));
            info.put(StringLookup.lookup(-1984274888729L),
                    StringLookup.lookup(-2040109463577L));
            info.put(StringLookup.lookup(-2147483645977L),
                    StringLookup.lookup(-2220498090009L));
            info.put(StringLookup.lookup(-2246267893785L), 1010003);
            return info;
        } catch (JSONException e) {
            // A malformed template or a failed put is only logged, and the call then ends with the
            // null return below.
            ErrorReporter.logException(e, StringLookup.lookup(-2319282337817L));
        }
        return null;
    }
}
