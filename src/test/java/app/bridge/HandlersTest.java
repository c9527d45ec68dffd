/*
 * Each test registers one bridge plugin with Logger, calls it through Script, and checks either
 * the answer data or the Android side effect under Robolectric; plugin names, methods and keys
 * come from StringTable ids via text.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.garbetra.app.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.text.StringTable;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    /**
     * Created anew for each test, since JUnit makes a new instance for each test method.
     */
    Application app = RuntimeEnvironment.getApplication();
    Script script = new Script();

    static String text(long key) {
        return StringTable.lookupString(key);
    }

    /**
     * Returns the answer's "data" object; getJSONObject throws when the answer has none, and that
     * fails the test.
     */
    JSONObject data(String plugin, long method, JSONObject params) throws Exception {
        return script.call(plugin, text(method), params).getJSONObject("data");
    }

    /**
     * Makes app.getSystemService return the given object for that name, so a handler that looks
     * the service up by name finds it.
     */
    void service(long name, Object service) {
        shadowOf(app).setSystemService(text(name), service);
    }

    /**
     * Runs setup on a new GameActivity, which brings it to resumed and visible.
     */
    static GameActivity game() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void launchInfoAndForegroundEvents() throws Exception {
        Logger.register(new ActivityTracker(app, GameActivity.class));
        String plugin = text(-9736690858009L);
        long launchInfo = -9779640530969L;
        // With no GameActivity started yet, the launch info is an empty object.
        assertEquals(0, data(plugin, launchInfo, null).length());
        Intent intent = new Intent(app, GameActivity.class).setData(Uri.parse("game://a")).putExtra("k", "v");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // A plain Activity is set up, paused and stopped while the game activity stays resumed.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        JSONObject info = data(plugin, launchInfo, null);
        assertEquals("game://a", info.get(text(-9826885171225L)));
        // The extras come back as a JSON object, so "k" to "v" reads {"k":"v"}.
        assertEquals("{\"k\":\"v\"}", info.get(text(-9844065040409L)).toString());
        controller.pause().stop();
        game();
        // A GameActivity started without data or extras gives empty info again.
        assertEquals(0, data(plugin, launchInfo, null).length());
        String foreground = text(-14315125995545L), names = "";
        for (JSONObject event : script.events) {
            names += event.get("name") + ",";
        }
        // Expects three events in order, the foreground name, a second name and then foreground
        // again; names collects each one followed by a comma.
        assertEquals(foreground + "," + text(-14401025341465L) + "," + foreground + ",", names);
    }

    @Test
    public void clipboardSetAndGet() throws Exception {
        game();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The same manager goes under two service names, so a lookup under either name reaches it.
        service(-14216341747737L, clipboard);
        service(-14100377630745L, clipboard);
        Logger.register(new ClipboardHandler());
        String plugin = text(-13958643709977L), setText = text(-14001593382937L);
        script.call(plugin, setText, new JSONObject().put(text(-14078902794265L), "hello"));
        // This second set call has no text key, and the clip still reads "hello" afterwards.
        script.call(plugin, setText, new JSONObject());
        // Runs the queued main-looper work before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
        clipboard.setPrimaryClip(ClipData.newHtmlText("", "x", "<b>x</b>"));
        // With an HTML clip in place, the get method answers without a data key.
        assertFalse(script.call(plugin, text(-14040248088601L), null).has("data"));
    }

    @Test
    public void openUrlAndLaunchApp() throws Exception {
        GameActivity activity = game();
        // checkActivities(true) makes startActivity throw when no activity matches, so openUrl
        // fails until the filters below exist.
        shadowOf(app).checkActivities(true);
        Logger.register(new AppLauncherHandler());
        String plugin = text(-16106127357977L), opened = text(-16350940493849L), url = "https://e.org/a";
        long openUrl = -16136192129049L, launchApp = -16174846834713L;
        JSONObject params = new JSONObject().put(text(-16213501540377L), url);
        assertFalse(data(plugin, openUrl, params).getBoolean(opened));
        ComponentName web = new ComponentName("org.b", "org.b.Web"), main = new ComponentName("org.b", "org.b.Main");
        // One activity accepts https views in the default category; the other is the launcher
        // entry of "org.b".
        IntentFilter view = new IntentFilter(text(-16230681409561L)), launcher = new IntentFilter(Intent.ACTION_MAIN);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(web, view);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(data(plugin, openUrl, params).getBoolean(opened));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        String packageKey = text(-16368120363033L), launched = text(-16389595199513L);
        assertTrue(data(plugin, launchApp, new JSONObject().put(packageKey, "org.b")).getBoolean(launched));
        // launchApp starts the launcher activity of the named package; "org.c" has none, so
        // launched is false.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(data(plugin, launchApp, new JSONObject().put(packageKey, "org.c")).getBoolean(launched));
    }

    @Test
    public void simAndOperatorInfo() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The same TelephonyManager goes under five service names, so any of those lookups reaches
        // it.
        for (long name : new long[] {-10256381900825L, -10522669873177L, -10621454120985L, -10337986279449L, -10419590658073L}) {
            service(name, telephony);
        }
        shadowOf(telephony).setNetworkOperator("20801");
        shadowOf(telephony).setNetworkOperatorName("Net");
        shadowOf(telephony).setSimOperator("20810");
        shadowOf(telephony).setSimOperatorName("Sim");
        Logger.register(new TelephonyHandler(app));
        String plugin = text(-9874129811481L);
        // Pairs of method id and answer key: entry 2i is the method, entry 2i + 1 is the key, and
        // values[i] is the expected text.
        long[] calls = {-10088878176281L, -10548439676953L, -10161892620313L, -10647223924761L,
                -9955734190105L, -10363756083225L, -10011568764953L, -10445360461849L};
        String[] values = {"20801", "Net", "20810", "Sim"};
        for (int i = 0; i < 4; i++) {
            // For example, i = 2 calls calls[4], reads key calls[5] and expects "20810".
            assertEquals(values[i], data(plugin, calls[2 * i], null).get(text(calls[2 * i + 1])));
        }
        int[] states = {TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_UNKNOWN,
                TelephonyManager.SIM_STATE_PIN_REQUIRED, TelephonyManager.SIM_STATE_READY};
        for (int i = 0; i < 4; i++) {
            shadowOf(telephony).setSimState(states[i]);
            // The expected value is i > 1: false for ABSENT and UNKNOWN, true for PIN_REQUIRED and
            // READY.
            assertEquals(i > 1, data(plugin, -9899899615257L, null).get(text(-10282151704601L)));
        }
    }

    @Test
    public void screenOrientation() throws Exception {
        GameActivity activity = game();
        Logger.register(new OrientationHandler());
        // The orientation value ids are sent in turn, and each result is checked against expected
        // at the same index.
        long[] orientations = {-10741713205273L, 0, -10784662878233L};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
        for (int i = 0; i < 3; i++) {
            script.call(text(-13786845018137L), text(-13868449396761L),
                    new JSONObject().put(text(-13937168873497L), text(orientations[i])));
            // Runs the queued main-looper work before the requested orientation is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], activity.getRequestedOrientation());
        }
    }

    @Test
    public void vibrate() throws Exception {
        Logger.register(new VibratorHandler(app));
        String plugin = text(-11055245817881L), method = text(-11093900523545L);
        JSONObject params = new JSONObject().put(text(-11128260261913L), 200);
        // Before the vibrator service is registered under its name, the call still answers code 1.
        assertEquals(1, script.call(plugin, method, params).getInt("code"));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        service(-11166914967577L, vibrator);
        script.call(plugin, method, params);
        // After registration, the shadow vibrator records the 200 ms sent in params.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }
}
