package fendetix;

import bridge.BridgePlugin;

import app.text.TextBlockEpsilon;

public class FendeTix extends BridgePlugin {
    @Override
    public String getChannelName() {
        return TextBlockEpsilon.decode(-4294965273L);
    }
}
