/*
 * Routes bridge calls from the Cocos side to the embedded web view screens: handle compares the
 * call's method name with three looked-up names, reads that screen's parameters from call.params,
 * and passes them to WebViewLauncher along with the current Cocos activity.
 */
package bridge;

import com.cocos.lib.GlobalObject;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

import app.text.StringTable;

import org.json.JSONObject;

/**
 * 页面跳转相关操作，打开嵌入的 webview 等
 */
public class ActivityLaunchHandler extends BridgePlugin {
    @Override
    public String getPluginName() {
        return StringTable.lookupString(-399431956505L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String methodName = call.method;
        if (methodName.equals(StringTable.lookupString(-433791694873L))) {
            String title = call.params.optString(StringTable.lookupString(-562640713753L));
            // A missing value defaults to 1, which WebViewLauncher treats as the portrait title
            // screen.
            int showBackButton = call.params.optInt(StringTable.lookupString(-579820582937L), 1);
            WebViewLauncher.openTitleWebView(GlobalObject.getActivity(), title, showBackButton);
        } else if (methodName.equals(StringTable.lookupString(-455266531353L))) {
            String shareWebUrl = call.params.optString(StringTable.lookupString(-631360190489L));
            WebViewLauncher.openShareWebView(GlobalObject.getActivity(), shareWebUrl);
        } else if (methodName.equals(StringTable.lookupString(-528280975385L))) {
            String sgWebUrl = call.params.optString(StringTable.lookupString(-648540059673L));
            int isPortraitScreen = call.params.optInt(StringTable.lookupString(-665719928857L), 1);
            // The track id defaults to 0 and is forwarded unchanged into the launched activity's
            // extras.
            int screenOrientationTrackId = call.params.optInt(StringTable.lookupString(-717259536409L), 0);
            WebViewLauncher.openSgWebView(GlobalObject.getActivity(), sgWebUrl, isPortraitScreen, screenOrientationTrackId);
        } else {
            // Unrecognised method names fall through to the base plugin, and its result is
            // returned as is.
            return super.handle(call);
        }

        // Handled calls return null because the screen opens later on the UI thread, so no result
        // exists yet.
        return null;
    }

}
