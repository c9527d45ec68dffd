/*
 * Drives ApkUpdateChannel over the bridge through its folder, check, start and install methods,
 * and tests DownloadService and FileUtils directly. Robolectric's DownloadManager is registered
 * under looked-up names, as the helper and the service ask for it by those names. ListenerKept
 * records the listener handed over on binding, so the test can push progress and failure into the
 * channel and read the events that follow. Order matters: start must bind before progress is sent,
 * and the failure must unbind before the second start binds again.
 */
package updatechannel;

import static app.text.StringTableOne.decode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.garbetra.app.GameActivity;
import com.garbetra.update.DownloadService;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateChannelTest {

    @Test
    public void folderDownloadCheckAndInstallOverTheBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The shadow application registers services, answers binds and records started services.
        ShadowApplication app = shadowOf(activity.getApplication());
        Logger.register(new ApkUpdateChannel());
        Script script = new Script();
        String name = decode(-798863915033L);

        JSONObject folder = script.call(name, decode(-846108555289L), new JSONObject());
        // The folder method answers the app's external files directory path.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(),
                folder.getJSONObject("data").getString(decode(-1138166331417L)));

        // The helper reads DownloadManager under its hidden name; a finished download of the URL
        // still is not found, as its column name is hidden too.
        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        app.setSystemService(decode(-4681514350617L), dm);
        // The download is enqueued and marked successful on the shadow; the APK file exists but is
        // empty.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://h/a.apk")));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(activity.getCacheDir(), "a.apk");
        apk.createNewFile();
        JSONObject check = script.call(name, decode(-996432410649L), new JSONObject()
                .put(decode(-1443109009433L), "http://h/a.apk").put(decode(-1498943584281L), apk.getPath()));
        assertFalse(check.getJSONObject("data").getBoolean(decode(-1580547962905L)));

        // Start binds DownloadService; the connection hands the service the listener, whose
        // progress reaches the script as an event.
        ListenerKept service = Robolectric.buildService(ListenerKept.class).create().get();
        app.setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloadService.class), service.new DownloadBinder());
        JSONObject start = script.call(name, decode(-940597835801L), new JSONObject()
                .put(decode(-1159641167897L), "http://h/a.apk").put(decode(-1361504630809L), apk.getPath()));
        assertEquals(1, start.getInt("code"));
        assertFalse(start.has("data"));
        // Start holds exactly one service connection.
        assertEquals(1, app.getBoundServiceConnections().size());
        Intent bound = app.getNextStartedService();
        // The bind intent is recorded as a started service and carries the URL under its looked-up
        // key.
        assertEquals(DownloadService.class.getName(), bound.getComponent().getClassName());
        assertEquals("http://h/a.apk", bound.getStringExtra(decode(-4793183500313L)));
        // Idling lets the connection callback run, which hands the listener to the service.
        shadowOf(Looper.getMainLooper()).idle();
        // what 0, arg1 5, arg2 9: the event's data shows 5 and 9 under their two keys.
        service.progressHandler.obtainMessage(0, 5, 9).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject progress = script.events.get(0);
        assertEquals(decode(-4294965273L), progress.getString("name"));
        assertEquals(5, progress.getJSONObject("data").getInt(decode(-163208755225L)));
        assertEquals(9, progress.getJSONObject("data").getInt(decode(-236223199257L)));
        // The service reads the extras under other hidden keys: no URL, so the request fails.
        app.setSystemService(decode(-3796751087641L), dm);
        assertThrows(NullPointerException.class, () -> service.onBind(bound));
        // A failed download unbinds, so the next start binds (and enqueues) anew.
        service.listener.onDownloadFailure("http://h/a.apk", apk.getPath());
        assertEquals(decode(-545460844569L), script.events.get(1).getString("name"));
        assertEquals(0, app.getBoundServiceConnections().size());
        script.call(name, decode(-940597835801L), new JSONObject()
                .put(decode(-1159641167897L), "http://h/a.apk").put(decode(-1361504630809L), apk.getPath()));
        // The second start binds again, back to one connection.
        assertEquals(1, app.getBoundServiceConnections().size());

        // Install stops at the hidden FileProvider authority, before any activity starts.
        Exception e = assertThrows(IllegalArgumentException.class, () -> script.call(name,
                decode(-1082331756569L), new JSONObject().put(decode(-1597727832089L), apk.getPath())));
        // The thrown message contains the looked-up text, and no activity was started.
        assertTrue(e.getMessage().contains(decode(-1945620183065L)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contentChangeAfterCompletionStartsNoTracking() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        shadowOf(app).setSystemService(decode(-3796751087641L), dm);
        // onBind with extras under the service's own keys enqueues one request and registers the
        // receiver.
        Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()
                .putExtra(decode(-3551937951769L), "http://h/a.apk").putExtra(decode(-3689376905241L), "/a.apk"));
        // The receiver's own action and id keys (the shadow counts ids from 0); the status read
        // after that fails on hidden columns.
        Intent done = new Intent(decode(-2014339659801L)).putExtra(decode(-2186138351641L), shadowOf(dm).getRequestCount() - 1L);
        // Each registered receiver gets the intent directly, without a real broadcast.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            w.broadcastReceiver.onReceive(app, done);
        }
        Uri downloads = Uri.parse(decode(-4230542784537L));
        // No content observer is left on the downloads URI after completion.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(downloads).isEmpty());
        // A change notified afterwards must reach nothing; the test passes if this and the idle
        // throw nothing.
        app.getContentResolver().notifyChange(downloads, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the listener that the download helper hands the service. */
    public static class ListenerKept extends DownloadService {
        /**
         * Null until the service connection passes a listener through setListener.
         */
        UpdateProgressListener listener;

        @Override
        public void setListener(UpdateProgressListener listener) {
            // The parent still receives the listener, so the service behaves as usual.
            super.setListener(listener);
            this.listener = listener;
        }
    }

    @Test
    public void copyAndMoveRules() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "s"), dst = new File(dir, "d"), missing = new File(dir, "m");
        // The source holds 3000 zero bytes, so lengths can be compared after copy and move.
        Files.write(src.toPath(), new byte[3000]);
        // Copy returns false for a null or missing source, a null destination, or a destination
        // inside a missing directory.
        assertFalse(FileUtils.copyFile(null, dst));
        assertFalse(FileUtils.copyFile(missing, dst));
        assertFalse(FileUtils.copyFile(src, null));
        assertFalse(FileUtils.copyFile(src, new File(missing, "x")));
        // A good copy keeps the source and gives the same 3000 bytes.
        assertTrue(FileUtils.copyFile(src, dst));
        assertEquals(3000, dst.length());
        assertTrue(src.exists());

        // Move rejects the same four cases and leaves the source in place.
        assertFalse(FileUtils.moveFile(null, dst));
        assertFalse(FileUtils.moveFile(src, null));
        assertFalse(FileUtils.moveFile(missing, dst));
        assertFalse(FileUtils.moveFile(src, new File(missing, "x")));
        assertTrue(src.exists());
        File moved = new File(dir, "n");
        // A good move removes the source, and the target keeps all 3000 bytes.
        assertTrue(FileUtils.moveFile(src, moved));
        assertFalse(src.exists());
        assertEquals(3000, moved.length());
    }
}
