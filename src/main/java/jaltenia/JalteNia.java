/*
 * Bridge plugin that only reports a decoded name; its constructor ignores the Activity passed in.
 */
package jaltenia;

import android.app.Activity;

import plugin.BridgePlugin;

import app.text.TextBlockDelta;

public class JalteNia extends BridgePlugin {
    public JalteNia(final Activity activity) {
    }

    @Override
    public String getPluginName() {
        return TextBlockDelta.decode(-94489278489L);
    }
}
