/*
 * Checks plugins registered with Logger. The log plugin writes only when AppBootstrap allows it.
 * Each channel plugin answers an unknown method with code 0 under its own name. The app-info
 * module answers code 1 without data. AdjustHelper.init starts the SDK with the values given.
 * Output is read back from Robolectric's ShadowLog.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garbetra.app.AppInfoModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import activitychannel.ActivityChannel;
import adjust.AdjustHelper;
import adjust.AdjustPlugin;
import app.startup.AppBootstrap;
import app.text.StringLookup;
import appchannel.AppSolroTix;
import basechannel.BaseChannel;
import customchannel.CustomChannel;
import cydatec.CydaTec;
import fendetix.FendeTix;
import jaltenia.JalteNia;
import script.Script;
import solrotix.SolroTix;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * Scans every captured log line for the text; each call rescans from the start.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scriptLogIsWrittenOnlyWhereTheAdapterAllows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing all adapters first leaves AppBootstrap.initialize alone in deciding whether
        // lines reach the log.
        com.orhanobut.logger.Logger.clearLogAdapters();
        Logger.register(new LoggingPlugin());
        Script script = new Script();

        // With the flag false the call still answers code 1, yet nothing is logged.
        AppBootstrap.initialize(app, false, "shell");
        JSONObject answer = script.call("log", "log", new JSONObject().put("message", "quiet line"));
        assertEquals(1, answer.getInt("code"));
        assertFalse(logged("quiet line"));

        // After initialize with true, the next line appears in the log.
        AppBootstrap.initialize(app, true, "shell");
        script.call("log", "log", new JSONObject().put("message", "loud line"));
        assertTrue(logged("loud line"));
    }

    @Test
    public void registeredOnlyPluginsAnswerUnderTheirNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        BridgePlugin[] plugins = {new ActivityChannel(activity), new JalteNia(activity), new AppSolroTix(app),
                new SolroTix(app), new BaseChannel(), new CydaTec(), new CustomChannel(), new FendeTix(),
                new AdjustPlugin()};
        Script script = new Script();
        for (BridgePlugin plugin : plugins) {
            // Each plugin is registered just before its call. An error naming "method any of
            // plugin" with its own name shows the call reached it by getPluginName and the method
            // was unknown.
            Logger.register(plugin);
            JSONObject answer = script.call(plugin.getPluginName(), "any", new JSONObject());
            assertEquals(0, answer.getInt("code"));
            assertTrue(answer.getString("error").contains("method any of plugin " + plugin.getPluginName()));
        }
    }

    @Test
    public void appInfoRunsToItsHiddenTemplate() throws Exception {
        Logger.register(new AppInfoModule(RuntimeEnvironment.getApplication()));
        Script script = new Script();
        // the info template is a hidden text that does not parse here: the failure is logged
        JSONObject answer = script.call(StringLookup.lookup(-4294965273L), StringLookup.lookup(-21474834457L), new JSONObject());
        // The failure is handled inside the module, so the answer is still code 1, only without
        // data.
        assertEquals(1, answer.getInt("code"));
        assertFalse(answer.has("data"));
    }

    @Test
    public void adjustStartsWithEveryValueGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the served SDK starts only with the INTERNET permission, a well-formed token and in the process named
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // The tracker and sandbox values given here are read back from the SDK's log lines below.
        AdjustHelper.init(app, true, "sandbox", "abcdefghijkl", "tracker2", "device3", app.getPackageName());
        // it starts on its own thread; the debug flag shows as verbose lines
        for (int i = 0; i < 100 && !logged("Default tracker: 'tracker2'"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("Default tracker: 'tracker2'"));
        assertTrue(logged("Sandbox mode"));
        boolean verbose = false;
        // The debug flag must yield at least one VERBOSE line under the "Adjust" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            verbose |= item.type == Log.VERBOSE;
        }
        assertTrue(verbose);
    }
}
