/*
 * Bridge plugin that keeps the application context and reports a name decoded from a fixed
 * constant.
 */
package appchannel;

import android.content.Context;

import plugin.BridgePlugin;

import app.text.TextBlockDelta;

/**
 * app context channel.
 */
public class AppSolroTix extends BridgePlugin {
    Context context;

    public AppSolroTix(final Context context) {
        // Keeping the application context instead of the passed one means the plugin does not hold
        // a shorter-lived Activity or Service alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getPluginName() {
        return TextBlockDelta.decode(-77309409305L);
    }

}
