package adjust;

import plugin.BridgePlugin;

public class AdjustPlugin extends BridgePlugin {
    @Override
    public String getMethodName() {
        return "adjust";
    }
}
