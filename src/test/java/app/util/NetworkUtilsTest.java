/*
 * Checks that NetworkUtils labels the active network by its type and subtype, and counts a network
 * as connected only when its state is CONNECTED. The same ConnectivityManager is registered under
 * two looked-up service names. Each row then swaps in a new active NetworkInfo on the shadow and
 * reads back both the type text and the connected flag. A last step clears the network altogether.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.text.StringTable;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    /**
     * Looks up a numeric key in StringTable; the keys are used exactly as they stand.
     */
    static String s(long n) {
        return StringTable.lookupString(n);
    }

    @Test
    public void typeFollowsTypeSubtypeAndOnlyConnectedCounts() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The one shadowed manager is registered under both names, so either name returns the same
        // manager and the same active network.
        shadowOf(app).setSystemService(s(-6060198852633L), cm);
        shadowOf(app).setSystemService(s(-6150393165849L), cm);
        // A null context must still give a text, the one under its own key, and must not throw.
        assertEquals(s(-6116033427481L), NetworkUtils.getNetworkType(null));
        // {type, subtype, expected}: ethernet, mobile unknown, GPRS, UMTS, LTE, NR; then wifi connecting
        long[][] cases = {{9, 0, -6369436497945L}, {0, 0, -6335076759577L}, {0, 1, -6296422053913L},
                {0, 3, -6309306955801L}, {0, 13, -6322191857689L}, {0, 20, -6403796236313L}, {1, 0, 0}};
        for (long[] c : cases) {
            // A zero expected key marks a row built as CONNECTING. Such a row must give the same
            // text as no network at all (key -6403796236313L). Subtype 20 also expects that key,
            // so a connected NR network and no connection read the same. The wifi row {1, 0, 0}
            // therefore expects s(-6403796236313L) and false.
            boolean up = c[2] != 0;
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED
                    : DetailedState.CONNECTING, (int) c[0], (int) c[1], true, up ? State.CONNECTED : State.CONNECTING));
            assertEquals(s(up ? c[2] : -6403796236313L), NetworkUtils.getNetworkType(app));
            assertEquals(up, NetworkUtils.isNetworkConnected(app));
        }
        // With no active network info the type falls back to the same text and connected is false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(s(-6403796236313L), NetworkUtils.getNetworkType(app));
        assertFalse(NetworkUtils.isNetworkConnected(app));
    }
}
