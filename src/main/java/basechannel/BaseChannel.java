package basechannel;

import bridge.BridgePlugin;

import app.text.TextBlockGamma;

public class BaseChannel extends BridgePlugin {
    @Override
    public String getChannelName() {
        return TextBlockGamma.decode(-115964114969L);
    }
}
