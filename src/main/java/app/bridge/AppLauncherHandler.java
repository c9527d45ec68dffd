/*
 * Opens a URL or launches another installed app when the bridge asks, using the activity held by
 * GlobalObject. Each of the two methods answers with one boolean under a method-specific key. The
 * boolean is true only when startActivity returned without throwing. A missing activity, a missing
 * launch intent or any exception gives false, and exceptions are passed to ErrorReporter.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cocos.lib.GlobalObject;

import org.json.JSONObject;

import app.text.StringTable;
import logging.ErrorReporter;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

public class AppLauncherHandler extends BridgePlugin {

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-16106127357977L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-16136192129049L))) {
            Activity activity = GlobalObject.getActivity();
            if (activity != null) {
                String url = call.params.optString(StringTable.lookupString(-16213501540377L));
                boolean started = false;
                try {
                    // The intent action comes from StringTable and the data is the URL parameter
                    // parsed as a Uri. optString gives an empty string when the parameter is
                    // missing. If no activity can handle the intent, startActivity throws, the
                    // catch runs and started stays false.
                    Intent intent = new Intent(StringTable.lookupString(-16230681409561L), Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK starts the target in a task of its own rather than on
                    // top of the calling activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    started = true;
                } catch (Exception e) {
                    ErrorReporter.logFailure(StringTable.lookupString(-16346645526553L), e);
                }
                return PluginResult.builder()
                        .put(StringTable.lookupString(-16350940493849L), started)
                        .build();
            }
            return PluginResult.builder()
                    .put(StringTable.lookupString(-16350940493849L), false)
                    .build();

        } else if (method.equals(StringTable.lookupString(-16174846834713L))) {
            Activity activity = GlobalObject.getActivity();
            if (activity != null) {
                String packageName = call.params.optString(StringTable.lookupString(-16368120363033L));
                boolean started = false;
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry. That case leaves started false without raising an
                    // exception.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage( packageName );
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        started = true;
                    }
                } catch (Exception e) {
                    ErrorReporter.logFailure(StringTable.lookupString(-16385300232217L), e);
                }
                return PluginResult.builder()
                        .put(StringTable.lookupString(-16389595199513L), started)
                        .build();
            }
            return PluginResult.builder()
                    .put(StringTable.lookupString(-16389595199513L), false)
                    .build();
        }
        // Unrecognised method names go to the base class.
        return super.handle(call);
    }

}
