/*
 * Forwards two bridge methods to AppLauncher, one opening a store page for a package name and one
 * opening a URL, both with the activity held by GlobalObject. Neither method returns a payload.
 */
package app.bridge;

import com.cocos.lib.GlobalObject;

import org.json.JSONObject;

import app.text.StringTable;
import app.util.AppLauncher;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

public class MessageHandler extends BridgePlugin {

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-10823317583897L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException{
        String method = call.method;
        if (method.equals(StringTable.lookupString(-10857677322265L))) {
            // optString gives an empty string when the parameter is missing, and that string is
            // passed on unchanged.
            String packageName = call.params.optString(StringTable.lookupString(-11016591112217L));
            AppLauncher.openStorePage(GlobalObject.getActivity(), packageName);
            return null;
        } else if (method.equals(StringTable.lookupString(-10934986733593L))) {
            String url = call.params.optString(StringTable.lookupString(-11033770981401L));
            AppLauncher.openUrl(GlobalObject.getActivity(), url);
            return null;
        }
        return super.handle(call);
    }
}
