/*
 * Stateless bridge plugin whose only override returns a name decoded from a constant.
 */
package basechannel;

import plugin.BridgePlugin;

import app.text.TextBlockGamma;

public class BaseChannel extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockGamma.decode(-115964114969L);
    }
}
