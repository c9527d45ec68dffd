/*
 * Stateless bridge plugin that only returns a name decoded from a constant.
 */
package cydatec;

import plugin.BridgePlugin;

import app.text.TextBlockZeta;

public class CydaTec extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockZeta.decode(-4294965273L);
    }
}
