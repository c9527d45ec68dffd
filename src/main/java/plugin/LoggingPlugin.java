/*
 * Handles only the method "log"; any other name falls to BridgePlugin.handle and becomes an error
 * answer.
 */
package plugin;

import org.json.JSONObject;

/**
 * Lets the script write a message to the app's log: method "log", params {"message": "..."}.
 */
public class LoggingPlugin extends BridgePlugin {

    @Override
    public String getPluginName() {
        return "log";
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        if (call.method.equals("log")) {
            // optString gives "" when message is missing, so an empty line is logged rather than
            // an error returned.
            Logger.log(call.params.optString("message"));
            return null;
        }
        return super.handle(call);
    }
}
