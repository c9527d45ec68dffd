/*
 * Sends each launch method of ActivityLaunchHandler from a Script and checks which page
 * GameActivity starts for a result, with which request code and string extra. The choice depends
 * on an optional orientation flag. Each row sends its params and expects code 1. It then runs the
 * main looper, reads the recorded start and answers it before the next row, so rows do not see
 * each other's starts.
 */
package bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.text.StringTable;
import com.garbetra.app.GameActivity;
import com.garbetra.webview.sg.*;
import com.garbetra.webview.share.ShareWebViewActivity;
import com.garbetra.webview.title.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class ActivityLaunchHandlerTest {
    private static String s(long n) {
        return StringTable.lookupString(n);
    }

    @Test
    public void scriptOpensPageForOrientationFlagWithRequestCode() throws Exception {
        Logger.register(new ActivityLaunchHandler());
        ShadowActivity game = shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get());
        Script script = new Script();
        // One plugin name serves all three methods.
        String name = s(-399431956505L);
        // method, value key, flag key, flag (-1: none), page, request code, extra key
        Object[][] cases = {
                {-433791694873L, -562640713753L, -579820582937L, 1, TitleWebViewPortraitActivity.class, 1000, -1133871364121L},
                {-433791694873L, -562640713753L, -579820582937L, -1, TitleWebViewPortraitActivity.class, 1000, -1133871364121L},
                {-433791694873L, -562640713753L, -579820582937L, 0, TitleWebViewSensorLandscapeActivity.class, 1000, -1133871364121L},
                {-455266531353L, -631360190489L, 0L, -1, ShareWebViewActivity.class, 1001, -1116691494937L},
                {-528280975385L, -648540059673L, -665719928857L, 1, SGWebViewPortraitActivity.class, 1002, -1043677050905L},
                {-528280975385L, -648540059673L, -665719928857L, -1, SGWebViewPortraitActivity.class, 1002, -1043677050905L},
                {-528280975385L, -648540059673L, -665719928857L, 2, SGWebViewSensorLandscapeActivity.class, 1002, -1043677050905L}};
        for (Object[] c : cases) {
            JSONObject params = new JSONObject().put(s((Long) c[1]), "v");
            // A flag of -1 leaves the flag key out. Title and SG then fall back to their portrait
            // pages, as with flag 1; flag 0 (title) or 2 (SG) gives landscape. The share row has
            // no flag key and always opens the share page.
            if ((Integer) c[3] >= 0) {
                params.put(s((Long) c[2]), c[3]);
            }
            JSONObject answer = script.call(name, s((Long) c[0]), params);
            assertEquals(1, answer.getInt("code"));
            // Idling the main looper lets any start posted there run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
            assertEquals(((Class<?>) c[4]).getName(), started.intent.getComponent().getClassName());
            assertEquals(c[5], started.requestCode);
            assertEquals("v", started.intent.getStringExtra(s((Long) c[6])));
            // Delivering a result with code 0 settles this request before the next row starts
            // another.
            game.receiveResult(started.intent, 0, null);
        }
        // An unknown method answers code 0 and starts nothing.
        assertEquals(0, script.call(name, "none", new JSONObject()).getInt("code"));
        assertNull(game.getNextStartedActivityForResult());
    }
}
