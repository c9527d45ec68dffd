/*
 * Checks NetworkHandler through Script: a loopback reachability check answered later, an unknown
 * method, and connectivity and type read from a shadow ConnectivityManager.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.text.StringTable;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class NetworkHandlerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Script script = new Script();

    static String s(long n) {
        return StringTable.lookupString(n);
    }

    JSONObject call(long method, JSONObject params) throws Exception {
        // Registers a new handler on every call; Logger keeps the latest one under the same name.
        Logger.register(new NetworkHandler(app));
        return script.call(s(-12567074306073L), s(method), params);
    }

    JSONObject data(long method) throws Exception {
        return call(method, new JSONObject()).getJSONObject("data");
    }

    @Test
    public void loopbackCheckAnswersLaterAlsoThroughThePingFallback() throws Exception {
        // 2000: InetAddress check; -1: that check throws and the ping fallback answers
        for (int timeout : new int[] {2000, -1}) {
            // Each call sends a host and a timeout; the answer comes later, so nothing is read
            // from the return value.
            call(-12807592474649L, new JSONObject().put(s(-12863427049497L), "127.0.0.1")
                    .put(s(-12884901885977L), timeout));
        }
        // Waits at most 10 s, polling every 20 ms, for the answers with ids 1 and 2 belonging to
        // the two calls above.
        long end = System.currentTimeMillis() + 10000;
        while ((script.answer(1) == null || script.answer(2) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int id = 1; id <= 2; id++) {
            // If the deadline passed, a is null and getInt throws, which fails the test.
            JSONObject a = script.answer(id);
            assertEquals(1, a.getInt("code"));
            assertTrue(a.getJSONObject("data").getBoolean(s(-13731010443289L)));
        }
        // An unknown method answers code 0 at once.
        assertEquals(0, script.call(s(-12567074306073L), "none", new JSONObject()).getInt("code"));
    }

    @Test
    public void connectivityAndTypeAnswerAtOnce() throws Exception {
        // Before any service is registered, the handler reports not connected and a fixed type
        // string.
        assertFalse(data(-12601434044441L).getBoolean(s(-12730283063321L)));
        assertEquals(s(-6206227740697L), data(-12657268619289L).getString(s(-12786117638169L)));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // One ConnectivityManager goes under two service names, so either lookup reaches it.
        shadowOf(app).setSystemService(s(-6060198852633L), cm);
        shadowOf(app).setSystemService(s(-6150393165849L), cm);
        // An active, connected Wi-Fi network makes both answers change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        assertTrue(data(-12601434044441L).getBoolean(s(-12730283063321L)));
        assertEquals(s(-6274947217433L), data(-12657268619289L).getString(s(-12786117638169L)));
    }
}
