/*
 * Subclasses name themselves and override handle; Logger calls dispatch, which runs handle and
 * turns either its return value or a PluginException into the answer.
 */
package plugin;

import org.json.JSONObject;

/**
 * A native module that the game script calls by the name getPluginName returns.
 */
public abstract class BridgePlugin {

    public abstract String getPluginName();

    /**
     * Answers one call. Methods a plugin does not know end here.
     */
    public JSONObject handle(PluginCall call) throws PluginException {
        // Subclasses end with super.handle for the names they don't match; the message names both
        // the method and the plugin.
        throw new PluginException("Unknown method " + call.method + " of plugin " + getPluginName());
    }

    /**
     * The entry for every call from the script. It answers at once with the result of handle; a
     * plugin that answers later overrides it and calls Logger.sendResult itself.
     */
    public void dispatch(PluginCall call) {
        try {
            Logger.sendResult(call, 1, handle(call));
        } catch (PluginException e) {
            Logger.sendError(call, e.getMessage());
        }
    }
}
