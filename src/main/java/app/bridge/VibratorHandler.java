/*
 * Vibrates the device for a duration read from the bridge call, using the Vibrator system service
 * from the application context. handle returns null, and vibrate can also be called directly.
 */
package app.bridge;

import android.content.Context;
import android.os.Vibrator;

import org.json.JSONObject;

import app.text.StringTable;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;

public class VibratorHandler extends BridgePlugin {

    Context appContext;

    public VibratorHandler( Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-11055245817881L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        if (call.method.equals(StringTable.lookupString(-11093900523545L))) {
            // optInt gives 0 when the duration is missing. The value is widened to long and used
            // by Vibrator.vibrate as milliseconds, so 300 means a 300 ms buzz.
            int duration = call.params.optInt(StringTable.lookupString(-11128260261913L));
            vibrate(duration);
            return null;
        }
        return super.handle(call);
    }

    public void vibrate(int duration) {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(StringTable.lookupString(-11166914967577L));
        // Without the service the call does nothing. Vibrating also requires the VIBRATE
        // permission in the manifest.
        if (vibrator == null) {
            return;
        }
        vibrator.vibrate(duration);
    }

}
