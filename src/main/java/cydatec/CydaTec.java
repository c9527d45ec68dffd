package cydatec;

import bridge.BridgePlugin;

import app.text.TextBlockZeta;

public class CydaTec extends BridgePlugin {
    @Override
    public String getChannelName() {
        return TextBlockZeta.decode(-4294965273L);
    }
}
