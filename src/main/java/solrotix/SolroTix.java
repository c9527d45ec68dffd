/*
 * Bridge plugin that only reports a decoded name; its constructor ignores the Context it receives.
 */
package solrotix;

import android.content.Context;

import plugin.BridgePlugin;

import app.text.TextBlockGamma;

public class SolroTix extends BridgePlugin {
    public SolroTix(final Context context) {

    }

    @Override
    public String getPluginName() {
        return TextBlockGamma.decode(-197568493593L);
    }
}
