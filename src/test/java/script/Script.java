/*
 * Each Script replaces the bridge's single script callback, so only the most recently built Script
 * collects what native sends. Calls are numbered from 1, and answers are matched to calls by
 * callbackId. The lists are synchronized, as the bridge may call back from other threads.
 */
package script;

import com.cocos.lib.JsbBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test helper that plays the game script over the Cocos bridge stand-in: it sends calls as the
 * script does and keeps every answer and event that native sends back.
 */
public class Script {
    /**
     * Answers in arrival order. Iterating must hold this list's lock, as answer does.
     */
    public final List<JSONObject> results = Collections.synchronizedList(new ArrayList<>());
    /**
     * Messages whose kind is "event", in arrival order.
     */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Per instance, so ids restart at 1 for each new Script.
     */
    private int lastId;

    public Script() {
        JsbBridge.setScriptCallback((kind, message) -> {
            try {
                (kind.equals("event") ? events : results).add(new JSONObject(message));
            } catch (JSONException e) {
                // A message that is not JSON becomes an AssertionError, thrown on the thread that
                // called back.
                throw new AssertionError(message, e);
            }
        });
    }

    /** Sends one call and returns the answer that came back for it at once, or null. */
    public JSONObject call(String plugin, String method, JSONObject params) throws JSONException {
        // Pre-increment makes the first id 1. optInt gives 0 for an answer without callbackId, so
        // such an answer never matches a call.
        int id = ++lastId;
        JsbBridge.sendToNative(plugin, new JSONObject().put("callbackId", id).put("method", method)
                .put("params", params).toString());
        // Only an answer delivered before sendToNative returns is found here; later ones need
        // answer(id) again.
        return answer(id);
    }

    /** The answer received so far for the call with that id, or null. */
    public JSONObject answer(int id) {
        // The lock is needed because a synchronizedList's iterator is not itself synchronized.
        synchronized (results) {
            for (JSONObject result : results) {
                if (result.optInt("callbackId") == id) {
                    return result;
                }
            }
        }
        return null;
    }

    public int lastId() {
        return lastId;
    }
}
