/*
 * Starts the app as Android does, GameApplication then GameActivity, and checks four things. The
 * permission plugin answers script calls sent through JsbBridge. Permission results come back as a
 * single script event. The activity keeps the screen on only while resumed. Its plugins stop
 * answering once it is destroyed. No handler is registered here: the app's own start makes the
 * permission plugin answer. Each test builds its Script after the activity, as the lists only hold
 * what arrives after construction.
 */
package com.garbetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.cocos.lib.JsbBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.text.StringTable;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Plugin name and its check and request method names, looked up once for all tests.
     */
    private static final String PERMISSION = StringTable.lookupString(-15333033244697L);
    private static final String CHECK = StringTable.lookupString(-15380277884953L);
    private static final String REQUEST = StringTable.lookupString(-15625091020825L);

    /**
     * Check and request read the camera permission under different looked-up keys.
     */
    private static JSONObject permission(String key) throws Exception {
        return new JSONObject().put(key, Manifest.permission.CAMERA);
    }

    @Test
    public void startAnswersScriptCallsThroughTheBridge() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Script script = new Script();

        // Camera is not granted by default, so check answers code 1 with false.
        JSONObject answer = script.call(PERMISSION, CHECK, permission(StringTable.lookupString(-15702400432153L)));
        assertEquals(1, answer.getInt("code"));
        assertFalse(answer.getJSONObject("data").getBoolean(StringTable.lookupString(-15749645072409L)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer = script.call(PERMISSION, CHECK, permission(StringTable.lookupString(-15702400432153L)));
        assertTrue(answer.getJSONObject("data").getBoolean(StringTable.lookupString(-15749645072409L)));

        // A request answers code 1 with no data, and asks the activity with request code 8888. The
        // outcome arrives later as an event.
        answer = script.call(PERMISSION, REQUEST, permission(StringTable.lookupString(-15857019254809L)));
        assertEquals(1, answer.getInt("code"));
        assertFalse(answer.has("data"));
        assertEquals(8888, shadowOf(activity).getLastRequestedPermission().requestCode);

        // An unknown method or plugin answers code 0, with an error naming it.
        answer = script.call(PERMISSION, "noSuchMethod", new JSONObject());
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getString("error").contains("noSuchMethod"));
        answer = script.call("noSuchPlugin", CHECK, new JSONObject());
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getString("error").contains("noSuchPlugin"));

        // A message that is not JSON gets no answer, so the five results are the earlier five
        // calls: two checks, one request and two unknowns.
        JsbBridge.sendToNative(PERMISSION, "not a call");
        assertEquals(5, script.results.size());
    }

    @Test
    public void permissionResultsReachTheScriptAsOneEvent() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Script script = new Script();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // One granted and one denied result under code 8888 give a single event with one boolean
        // per permission.
        activity.onRequestPermissionsResult(8888, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, script.events.size());
        JSONObject event = script.events.get(0);
        assertEquals(StringTable.lookupString(-15131169781785L), event.getString("name"));
        assertTrue(event.getJSONObject("data").getBoolean(Manifest.permission.CAMERA));
        assertFalse(event.getJSONObject("data").getBoolean(Manifest.permission.RECORD_AUDIO));

        // another request code, or the empty arrays of a cancelled request, send nothing
        activity.onRequestPermissionsResult(1, permissions, new int[]{0, 0});
        activity.onRequestPermissionsResult(8888, new String[0], new int[0]);
        assertEquals(1, script.events.size());
    }

    @Test
    public void screenStaysOnWhileResumedAndPluginsGoOnDestroy() throws Exception {
        // Setup runs the activity up to resumed, when FLAG_KEEP_SCREEN_ON must be set.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Pausing clears the flag.
        controller.pause();
        flags = controller.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After destroy, the same check answers code 0 with no data.
        controller.stop().destroy();
        Script script = new Script();
        JSONObject answer = script.call(PERMISSION, CHECK, permission(StringTable.lookupString(-15702400432153L)));
        assertEquals(0, answer.getInt("code"));
        assertNull(answer.optJSONObject("data"));
    }
}
