/*
 * Runs the game script as a session. After GameActivity is up, each call line of the file is sent
 * through the bridge one at a time, and every call sent and every answer or event received is
 * printed. The printed log is the whole record of the run; nothing is asserted.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.garbetra.app.GameActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app (GameApplication, then GameActivity, as Android starts
 * them) and this plays the game script. Each line of the file named by -Dcalls is one script call,
 * "plugin method {params as JSON}"; it goes through the Cocos bridge stand-in, and every answer and
 * event that comes back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScript {

    @Test
    public void play() throws Exception {
        // The callback is set before setup, so messages sent while the app starts are printed too.
        JsbBridge.setScriptCallback((kind, message) -> System.out.println(kind + " " + message));
        Robolectric.buildActivity(GameActivity.class).setup();
        // Counts only the calls actually sent, starting at 1.
        int callbackId = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A limit of three parts keeps spaces inside the JSON params. A blank line gives one
            // empty part and is skipped, like a "#" line.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            JSONObject call = new JSONObject()
                    .put("callbackId", ++callbackId)
                    .put("method", parts.length > 1 ? parts[1] : "")
                    .put("params", new JSONObject(parts.length > 2 ? parts[2] : "{}"));
            System.out.println("call " + parts[0] + " " + call);
            JsbBridge.sendToNative(parts[0], call.toString());
            // Idling after each call lets work posted to the main thread finish before the next
            // line is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
