/*
 * Stateless bridge plugin whose only override returns a name decoded from a constant.
 */
package fendetix;

import plugin.BridgePlugin;

import app.text.TextBlockEpsilon;

public class FendeTix extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockEpsilon.decode(-4294965273L);
    }
}
