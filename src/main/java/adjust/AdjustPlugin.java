/*
 * Registers under "adjust" but adds no methods, so every call to it gets a code-0 unknown-method
 * answer.
 */
package adjust;

import plugin.BridgePlugin;

public class AdjustPlugin extends BridgePlugin {
    @Override
    public String getPluginName() {
        return "adjust";
    }
}
