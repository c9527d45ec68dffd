package customchannel;

import bridge.BridgePlugin;

import app.text.TextBlockEta;

public class CustomChannel extends BridgePlugin {
    @Override
    public String getChannelName() {
        return TextBlockEta.decode(-4294965273L);
    }
}
