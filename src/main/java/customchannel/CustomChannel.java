/*
 * Stateless bridge plugin whose only override returns a name decoded from a constant.
 */
package customchannel;

import plugin.BridgePlugin;

import app.text.TextBlockEta;

public class CustomChannel extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockEta.decode(-4294965273L);
    }
}
