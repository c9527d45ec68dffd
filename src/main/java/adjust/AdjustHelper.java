/*
 * Starts the Adjust SDK from the values the app passes in: every setting goes into one
 * AdjustConfig, which is then handed to Adjust.onCreate.
 */
package adjust;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

public class AdjustHelper {

    /**
     * Starts the Adjust SDK with the app token, the environment and the optional settings.
     */
    public static void init(Application application, boolean debug, String environment, String appToken,
                            String defaultTracker, String externalDeviceId, String processName) {
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        // The debug flag only picks the SDK log level: VERBOSE when true, INFO otherwise.
        config.setLogLevel(debug ? LogLevel.VERBOSE : LogLevel.INFO);
        config.setDefaultTracker(defaultTracker);
        config.setExternalDeviceId(externalDeviceId);
        config.setProcessName(processName);
        Adjust.onCreate(config);
    }
}
