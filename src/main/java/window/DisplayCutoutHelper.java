/*
 * Writes the display cutout mode into window layout params; callers must check for API level P
 * first.
 */
package window;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.P)
public final class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
