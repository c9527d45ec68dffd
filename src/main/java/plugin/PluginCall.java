/*
 * The constructor is package-private, so only classes in package plugin, such as Logger.onScript,
 * can build one.
 */
package plugin;

import org.json.JSONObject;

/**
 * One call from the script: the method, its params (never null) and the id its answer carries.
 */
public class PluginCall {
    public final String method;
    public final JSONObject params;
    /**
     * Holds 0 when the message had no callbackId, since onScript reads it with optInt.
     */
    final int callbackId;

    PluginCall(String method, JSONObject params, int callbackId) {
        this.method = method;
        this.params = params == null ? new JSONObject() : params;
        this.callbackId = callbackId;
    }
}
