/*
 * Tracks the most recently created activity of a given class through application lifecycle
 * callbacks, and as a bridge plugin reports that activity's launch intent data. The constructor
 * registers the callbacks. onActivityCreated replaces the weak reference, and onActivityStarted
 * and onActivityStopped send events through Logger. handle serves one method by reading the held
 * activity's intent into a result. The weak reference is the only state shared between the
 * callbacks and handle, so a call can find nothing to report if no matching activity has been
 * created yet or the activity has been collected.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.text.StringTable;
import app.util.BundleUtils;
import plugin.BridgePlugin;
import plugin.Logger;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;
import plugin.PluginResult.ResultBuilder;

public class ActivityTracker extends BridgePlugin {

    WeakReference<Activity> activityRef;

    /**
     * Builds the result from the tracked activity's launch intent. The data string goes under one
     * key when it is non-empty, and the extras, converted by BundleUtils, go under another when
     * the conversion returns non-null. With no reference, a collected activity, or neither piece
     * present, nothing is added to the builder before build.
     */
    private JSONObject buildLaunchInfo(){
        ResultBuilder builder = PluginResult.builder();
        if(activityRef != null){
            Activity activity = activityRef.get();
            if(activity!= null){
                Intent intent = activity.getIntent();
                final String deepLink = intent.getDataString();
                if(!TextUtils.isEmpty(deepLink)){
                    builder.putString(StringTable.lookupString(-9826885171225L), deepLink);
                }
                JSONObject extraJson = BundleUtils.bundleToJson(intent.getExtras());
                if(extraJson != null){
                    builder.put(StringTable.lookupString(-9844065040409L), extraJson);
                }
            }
        }
        return builder.build();
    }

    /**
     * Every callback filters with activityClass.isInstance, so subclasses of the class match as
     * well and all other activities are ignored.
     */
    public ActivityTracker(Application application, final Class<?> activityClass) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if(activityClass.isInstance(activity)) {
                    // The old reference is cleared before it is replaced, so each newer matching
                    // activity takes over and only the last one created is tracked.
                    if(activityRef != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(activityClass.isInstance(activity)) {
                    // Start and stop of a matching activity are reported as two separate events,
                    // with no data attached.
                    Logger.sendEvent(StringTable.lookupString(-14315125995545L));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(activityClass.isInstance(activity)){
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(activityClass.isInstance(activity)){
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(activityClass.isInstance(activity)) {
                    Logger.sendEvent(StringTable.lookupString(-14401025341465L));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if(activityClass.isInstance(activity)){
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activityClass.isInstance(activity)){
                }
            }
        });
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-9736690858009L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException{
        // Only this one method is served here; any other method falls through to the base class.
        if (call.method.equals(StringTable.lookupString(-9779640530969L))) {
            return buildLaunchInfo();
        }
        return super.handle(call);
    }

}
