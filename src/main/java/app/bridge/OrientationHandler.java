/*
 * Lets the script side switch the held activity between landscape and portrait. handle reads one
 * parameter, posts the change to the UI thread and returns null at once. A value that matches
 * neither looked-up string changes nothing.
 */
package app.bridge;

import android.content.pm.ActivityInfo;

import com.cocos.lib.GlobalObject;

import org.json.JSONObject;

import app.text.StringTable;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

//Android 屏幕方向设置，可以从 Java 端设置成横屏展示
public class OrientationHandler extends BridgePlugin {

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-13786845018137L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        if (call.method.equals(StringTable.lookupString(-13868449396761L))) {
            final String orientation = call.params.optString(StringTable.lookupString(-13937168873497L));
            // The activity is fetched again inside the runnable, so the one used is the activity
            // current when the runnable runs on the UI thread.
            GlobalObject.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (orientation.equals(StringTable.lookupString(-10741713205273L))) {
                        GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }else if (orientation.equals(StringTable.lookupString(-10784662878233L))){
                        GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
            return null;
        }
        return super.handle(call);
    }

}
