/*
 * A fluent wrapper over one JSONObject: put calls chain, and build hands back that same object
 * rather than a copy.
 */
package plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON data of an answer or an event.
 */
public class PluginResult {

    public static ResultBuilder builder() {
        return new ResultBuilder();
    }

    public static class ResultBuilder {
        private final JSONObject data = new JSONObject();

        public ResultBuilder put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                // JSONObject.put throws JSONException for a null key or for a NaN or infinite
                // number; rethrowing it unchecked lets callers chain without try blocks.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public ResultBuilder putString(String key, String value) {
            return put(key, value);
        }

        public JSONObject build() {
            return data;
        }
    }
}
