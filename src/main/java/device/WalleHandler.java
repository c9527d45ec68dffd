/*
 * Answers one bridge method with four device identifiers read from DeviceIdentifiers and rejects
 * every other method; its plugin name and all of its keys come from TextBlockBeta.
 */
package device;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

import app.text.TextBlockBeta;

import org.json.JSONObject;

/**
 * 设备信息相关的 Bridge 调用处理
 */
public class WalleHandler extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockBeta.decode(-4294965273L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        // Any other method name goes to BridgePlugin.handle, which throws, so dispatch answers
        // with code 0.
        if (!call.method.equals(TextBlockBeta.decode(-30064769049L))) {
            return super.handle(call);
        }
        // A getter that returns null leaves its key out of the data, because JSONObject.put
        // removes a key when the value is null.
        return PluginResult.builder()
                .put(TextBlockBeta.decode(-68719474713L), DeviceIdentifiers.getDeviceId())
                .put(TextBlockBeta.decode(-103079213081L), DeviceIdentifiers.getOaid())
                .put(TextBlockBeta.decode(-150323853337L), DeviceIdentifiers.getSerial())
                .put(TextBlockBeta.decode(-184683591705L), DeviceIdentifiers.getMacAddress())
                .build();
    }
}
