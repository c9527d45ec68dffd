package com.garbetra.app;

import android.content.Context;

import app.text.StringLookup;

import errors.ErrorReporter;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports host application metadata to the bridge.
 */
public class AppInfoModule extends BridgePlugin {

    Context appContext;

    public AppInfoModule(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public String getModuleName() {
        return StringLookup.lookup(-4294965273L);
    }

    @Override
    public JSONObject handleCall(PluginCall invocation) throws PluginException {
        if (!invocation.action.equals(StringLookup.lookup(-21474834457L)))
            return super.handleCall(invocation);

        try {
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
            ErrorReporter.report(e, StringLookup.lookup(-2319282337817L));
        }
        return null;
    }
}
