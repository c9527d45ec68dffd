package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge (the engine and its script runtime are not rebuilt
 * here). Native code sets one callback that receives the script's calls, and sends to the script
 * with sendToScript. The script side is played by whoever sets the script callback and calls
 * sendToNative, such as the start example or a test.
 */
public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback nativeCallback;
    private static ICallback scriptCallback;

    public static void setCallback(ICallback callback) {
        nativeCallback = callback;
    }

    /**
     * Delivers straight to the Java script callback, or drops the call if none is set; the engine
     * passes it to its script runtime.
     */
    public static void sendToScript(String arg0, String arg1) {
        if (scriptCallback != null) {
            scriptCallback.onScript(arg0, arg1);
        }
    }

    /** Script side: receives what native sends. */
    public static void setScriptCallback(ICallback callback) {
        scriptCallback = callback;
    }

    /** Script side: sends a call to native. */
    public static void sendToNative(String arg0, String arg1) {
        if (nativeCallback != null) {
            nativeCallback.onScript(arg0, arg1);
        }
    }
}
