/*
 * Keeps a name-to-plugin map that onScript consults for each script message: it parses the message
 * into a PluginCall, picks the plugin and lets that plugin's dispatch answer, while the send
 * methods build the replies. The map is a ConcurrentHashMap, so registering and looking up from
 * different threads needs no extra locking.
 */
package plugin;

import com.cocos.lib.JsbBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorReporter;

/**
 * The hub between the game script and the plugins, over the engine's script bridge.
 * <p>
 * The script sends (plugin name, {"callbackId": n, "method": "...", "params": {...}}). Native
 * answers with ("result", {"callbackId": n, "code": 1, "data": {...}}), or with code 0 and
 * "error" when the plugin or the method is unknown, and sends events as
 * ("event", {"name": "...", "data": {...}}).
 */
public class Logger {
    private static final Map<String, BridgePlugin> plugins = new ConcurrentHashMap<>();

    static {
        // Runs when Logger is first used, so the bridge callback is installed once anything calls
        // register or one of the send methods.
        JsbBridge.setCallback(Logger::onScript);
    }

    public static void register(BridgePlugin plugin) {
        if (plugin != null) {
            // A later plugin with the same name replaces the earlier one.
            plugins.put(plugin.getPluginName(), plugin);
        }
    }

    public static void unregister(BridgePlugin plugin) {
        if (plugin != null) {
            // Removal goes by name, so passing another instance with the same name also removes
            // the registered plugin.
            plugins.remove(plugin.getPluginName());
        }
    }

    static void onScript(String pluginName, String message) {
        PluginCall call;
        try {
            JSONObject json = new JSONObject(message);
            // Missing fields take defaults: method "", params null (PluginCall turns it into {})
            // and callbackId 0, so {"method":"log"} becomes ("log", {}, 0).
            call = new PluginCall(json.optString("method"), json.optJSONObject("params"), json.optInt("callbackId"));
        } catch (JSONException e) {
            // Bad JSON is only logged; no answer goes back, because no call exists to take a
            // callbackId from.
            ErrorReporter.logException(e, message);
            return;
        }
        BridgePlugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            sendError(call, "Unknown plugin " + pluginName);
            return;
        }
        plugin.dispatch(call);
    }

    /**
     * Null data leaves the "data" key out of the answer, as happens with LoggingPlugin's null
     * result.
     */
    public static void sendResult(PluginCall call, int code, JSONObject data) {
        JsbBridge.sendToScript("result", PluginResult.builder()
                .put("callbackId", call.callbackId)
                .put("code", code)
                .put("data", data)
                .build().toString());
    }

    static void sendError(PluginCall call, String error) {
        JsbBridge.sendToScript("result", PluginResult.builder()
                .put("callbackId", call.callbackId)
                .put("code", 0)
                .putString("error", error)
                .build().toString());
    }

    public static void sendEvent(String name) {
        sendEventWithData(name, null);
    }

    public static void sendEventWithData(String name, JSONObject data) {
        JsbBridge.sendToScript("event", PluginResult.builder()
                .putString("name", name)
                .put("data", data)
                .build().toString());
    }

    public static void log(String message) {
        ErrorReporter.logDebug(message);
    }
}
