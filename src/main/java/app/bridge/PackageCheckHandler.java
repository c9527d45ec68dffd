/*
 * Passes share requests from the bridge to ShareHelper. One method shares text and the other
 * shares a file by path, each with a channel name and a title read from the call. Both return
 * ShareHelper's boolean under a method-specific key. Missing parameters reach ShareHelper as empty
 * strings from optString.
 */
package app.bridge;

import org.json.JSONObject;

import app.text.StringTable;
import app.util.ShareHelper;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

public class PackageCheckHandler extends BridgePlugin {

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-12919261624345L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-12945031428121L))) {
            // Parameter keys are looked up separately for each method, so the text method and the
            // file method may name them differently.
            String channelName = call.params.optString(StringTable.lookupString(-13035225741337L));
            String title = call.params.optString(StringTable.lookupString(-13086765348889L));
            String text = call.params.optString(StringTable.lookupString(-13172664694809L));
            boolean sharePrompted = ShareHelper.shareText(channelName, title, text);
            return PluginResult.builder()
                    .put(StringTable.lookupString(-13219909335065L), sharePrompted)
                    .build();
        } else if (method.equals(StringTable.lookupString(-12992276068377L))) {
            String channelName = call.params.optString(StringTable.lookupString(-13237089204249L));
            String title = call.params.optString(StringTable.lookupString(-13288628811801L));
            String path =  call.params.optString(StringTable.lookupString(-13374528157721L));
            boolean sharePrompted = ShareHelper.shareFile(channelName, title, path);
            return PluginResult.builder()
                    .put(StringTable.lookupString(-13438952667161L), sharePrompted)
                    .build();
        }
        return super.handle(call);
    }


}
