/*
 * Drives AppsFlyerHelper and AppsFlyerPlugin under Robolectric, checking the answers through
 * Script, the stored preferences and the lines logged under the "AppsFlyer" tag; expected texts
 * come from decode and StringTable so that they match what the code writes.
 */
package analytics;

import static app.text.TextBlockAlpha.decode;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import app.text.StringTable;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {

    /**
     * Returns the messages only, in the order they were logged, so the tests can index the first,
     * second and third line.
     */
    private static List<String> logs() {
        // The SDK stand-in's tag.
        return ShadowLog.getLogsForTag("AppsFlyer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void pluginAnswersErrorsForItsHiddenMethods() throws Exception {
        Logger.register(new AppsFlyerPlugin());
        Script script = new Script();
        // Each id names a method of the plugin, and the test expects both to be rejected the same
        // way unknown methods are.
        for (long method : new long[] {-3470333573145L, -3508988278809L}) {
            JSONObject answer = script.call(decode(-3427383900185L), decode(method), new JSONObject());
            // Both calls end in BridgePlugin's unknown-method error: code 0 and a message naming
            // the method.
            assertEquals(0, answer.getInt("code"));
            assertTrue(answer.getString("error").contains(decode(method)));
        }
    }

    @Test
    public void startStoresConversionAndLogsEvents() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(StringTable.lookupString(-2336462207001L), 0);
        // Sets the preinstall data to all null before the first start, so that start runs without
        // any.
        AppsFlyerHelper.setPreinstallData(null, null, null);
        // The checks below read the preferences right after initialize returns, with no looper
        // idling, so the values must already be written by then.
        AppsFlyerHelper.initialize(RuntimeEnvironment.getApplication(), true, "key");
        // Organic: the status is hidden under its own key, so the defaults are stored.
        assertEquals(decode(-1949915150361L), prefs.getString(decode(-1460288878617L), null));
        assertEquals(decode(-2143188678681L), prefs.getString(decode(-1550483191833L), null));
        assertEquals(1, new JSONObject(prefs.getString(decode(-1292785154073L), null)).length());
        // The reader looks under other hidden names and sees its default.
        assertEquals(decode(-1653562406937L), AppsFlyerHelper.getStoredMediaSource());
        List<String> logs = logs();
        assertTrue(logs.get(0).startsWith(decode(-2224793057305L) + " {"));
        assertTrue(logs.get(0).contains(decode(-2203318220825L) + "="));
        // The stored id (its default) differs from the media source: the change event follows.
        assertTrue(logs.get(1).startsWith(decode(-2353642076185L) + " {"));
        // The third line is an event name followed by " null", that is, an event logged without
        // values.
        assertEquals(decode(-1228360644633L) + " null", logs.get(2));

        // Clears the log so that logs() indexes only the lines from the second start.
        ShadowLog.clear();
        AppsFlyerHelper.setPreinstallData("src-x", "", "");
        AppsFlyerHelper.initialize(RuntimeEnvironment.getApplication(), true, "key");
        JSONObject conversion = new JSONObject(prefs.getString(decode(-1292785154073L), null));
        // Non-organic with the media source; the empty campaign goes as null and is left out.
        assertEquals(2, conversion.length());
        assertTrue(conversion.toString().contains("\"src-x\""));
        assertEquals(decode(-1949915150361L), prefs.getString(decode(-1460288878617L), null));
        assertTrue(logs().get(0).contains("=" + decode(-2199023253529L)));
        // A JSON string is logged in map form, as {k=1}, and an empty string is logged as null.
        AppsFlyerHelper.logEventWithJson("ev", "{\"k\":1}");
        AppsFlyerHelper.logEventWithJson("ev2", "");
        assertTrue(logs().containsAll(List.of("ev {k=1}", "ev2 null")));
    }
}
