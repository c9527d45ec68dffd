/*
 * Bridge plugin that only reports a decoded name; its constructor ignores the Activity it
 * receives.
 */
package activitychannel;

import android.app.Activity;

import plugin.BridgePlugin;

import app.text.TextBlockDelta;

public class ActivityChannel extends BridgePlugin {
    public ActivityChannel(final Activity activity) {
    }

    @Override
    public String getPluginName() {
        return TextBlockDelta.decode(-4294965273L);
    }
}
