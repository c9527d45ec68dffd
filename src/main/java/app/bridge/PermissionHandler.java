/*
 * Checks, explains and requests runtime permissions for the activity given at construction, and
 * reports request results to the script side. Three static helpers wrap the platform calls and log
 * through ErrorReporter. handle maps three bridge methods onto them through a weak reference to
 * the activity. Requests are asynchronous: requestPermission only starts the system dialog, and
 * the outcome becomes an event only when onPermissionResult is called with the platform's result
 * arguments.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.text.StringTable;
import logging.ErrorReporter;
import plugin.BridgePlugin;
import plugin.Logger;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;
import plugin.PluginResult.ResultBuilder;

public class PermissionHandler extends BridgePlugin {

    private static final String logTag = StringTable.lookupString(-15904263895065L);
    WeakReference<Activity> activityRef;

    public PermissionHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns true only for PERMISSION_GRANTED. The permission name and the outcome are logged as
     * a two-element argument array.
     */
    public static boolean checkPermission(Context context, String permissionName) {
        boolean granted = ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
        Object[] args = {permissionName, granted};
        ErrorReporter.logDebug(StringTable.lookupString(-14486924687385L), args);
        return granted;
    }

    // Request code 8888 is matched again in onPermissionResult
    public static void requestPermission(Activity activity, String permissionName) {
        // The call returns at once; the user's answer arrives later through the activity's
        // permission result callback.
        activity.requestPermissions(new String[]{permissionName}, 8888);
    }

    public static boolean shouldShowRationale(Activity activity, String permissionName) {
        // ActivityCompat returns false both when the user has never been asked and when the user
        // chose not to be asked again, so false alone does not tell these cases apart.
        boolean showRationale =  ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
        Object[] args = {permissionName, showRationale};
        ErrorReporter.logDebug(StringTable.lookupString(-14663018346521L), args);
        return showRationale;
    }

    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored and send no event. So is an empty
        // permissions array, which the platform delivers when a request is interrupted.
        if (requestCode == 8888 && permissions.length > 0) {
            ResultBuilder results = PluginResult.builder();
            // Each permission is put into one result keyed by its own name, so the single event
            // carries every outcome. grantResults is read at the same index as permissions, as the
            // platform supplies them in step.
            for (int i = 0; i < permissions.length; ++i) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Object[] argv = new Object[] {permissions[i], granted};
                ErrorReporter.logDebug(StringTable.lookupString(-14955076122649L), argv);
                results.put(permissions[i], granted);
            }
            Logger.sendEventWithData(StringTable.lookupString(-15131169781785L), results.build());
        }
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-15333033244697L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-15380277884953L))) {
            // If the activity has been collected, each method fails quietly: the two queries
            // answer false and the request is not made.
            Activity activity = activityRef.get();
            boolean granted = false;
            if(activity != null) {
                granted = checkPermission(activity, call.params.optString(StringTable.lookupString(-15702400432153L)));
            }
            return PluginResult.builder()
                    .put(StringTable.lookupString(-15749645072409L), granted)
                    .build();
        } else if (method.equals(StringTable.lookupString(-15466177230873L))) {
            Activity activity = activityRef.get();
            boolean showRationale = false;
            if(activity != null) {
                showRationale = shouldShowRationale(activity, call.params.optString(StringTable.lookupString(-15779709843481L)));
            }
            return PluginResult.builder()
                    .put(StringTable.lookupString(-15826954483737L), showRationale)
                    .build();
        } else if (method.equals(StringTable.lookupString(-15625091020825L))) {
            Activity activity = activityRef.get();
            if(activity != null) {
                requestPermission(activity, call.params.optString(StringTable.lookupString(-15857019254809L)));
            }
            return null;
        }
        return super.handle(call);
    }
}
