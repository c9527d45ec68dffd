/*
 * Drives the device-info, message and package-check handlers through the Script helper, the way
 * the game script calls them, and checks their answers against the Robolectric environment. Each
 * shadowed system service is registered under a looked-up name before the call that reads it. Each
 * handler is registered with Logger before a Script sends to it. The advertising-id test waits for
 * the shared BackgroundExecutor to drain, so a background lookup has finished before its result is
 * read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.garbetra.app.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.bridge.DeviceInfoHandler;
import app.bridge.MessageHandler;
import app.bridge.PackageCheckHandler;
import app.text.StringTable;
import plugin.Logger;
import script.Script;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a fresh Script whose constructor takes over the bridge callback, so answers
     * from earlier tests never land in its lists.
     */
    Script script = new Script();

    static String text(long key) {
        return StringTable.lookupString(key);
    }

    /**
     * The names array always begins with "other", a name no entry answers to, followed by the
     * looked-up names. The answer's data has one entry per known name, so ask() with no names
     * gives an empty object.
     */
    JSONObject ask(long... names) throws Exception {
        JSONArray asked = new JSONArray().put("other");
        for (long name : names) {
            asked.put(text(name));
        }
        return data(text(-11205569673241L), text(-11235634444313L), new JSONObject().put(text(-11394548234265L), asked));
    }

    /**
     * Returns only the "data" object. A call whose answer did not come back at once returns null
     * here and throws, and so does an answer without data.
     */
    JSONObject data(String plugin, String method, JSONObject params) throws Exception {
        return script.call(plugin, method, params).getJSONObject("data");
    }

    /**
     * Asks for the single country entry and returns it as the handler gave it.
     */
    Object country() throws Exception {
        return ask(-12287901431833L).get(text(-12339441039385L));
    }

    /**
     * Registers a service on the shadow application under a looked-up name, so a lookup by that
     * name returns this instance.
     */
    void service(long name, Object service) {
        shadowOf(app).setSystemService(text(name), service);
    }

    @Test
    public void devicePropertiesAndDocumentsFolder() throws Exception {
        Logger.register(new DeviceInfoHandler(app));
        assertEquals(0, ask().length());
        // With no TelephonyManager registered yet, the country is the lower-cased text under this
        // key.
        assertEquals(text(-2332167239705L).toLowerCase(), country());
        WindowManager windowManager = app.getSystemService(WindowManager.class);
        service(-11416023070745L, windowManager);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        service(-2113123907609L, connectivity);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The active network gets capabilities with only a VPN transport before the eleven-name
        // call reads them.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The value stored in Settings.Secure under this looked-up name is what comes back as
        // "aid" in the answer.
        Settings.Secure.putString(app.getContentResolver(), text(-2057289332761L), "aid");
        JSONObject info = ask(-11446087841817L, -11497627449369L, -11549167056921L, -11660836206617L,
                -11781095290905L, -11858404702233L, -12004433590297L, -12150462478361L, -12193412151321L,
                -12390980646937L, -12476879992857L);
        // Expected values follow the order of keys. The locale entry is "en", the looked-up
        // separator, then "US". The advertising id is whatever AdvertisingIdHelper holds at this
        // moment, so no fetch is needed.
        Object[] expected = {Build.BRAND.trim(), Build.MODEL.trim(), windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight(), "en" + text(-2104533973017L) + "US", Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, AdvertisingIdHelper.getAdvertisingId(), "aid", true, false};
        // Answer keys are their own looked-up texts, different from the names asked for.
        long[] keys = {-11471857645593L, -11523397253145L, -11605001631769L, -11720965748761L, -11819749996569L,
                -11931419146265L, -12077448034329L, -12171937314841L, -12240656791577L, -12433930319897L, -12511239731225L};
        // Eleven names asked plus "other" give exactly eleven entries.
        assertEquals(11, info.length());
        for (int i = 0; i < 11; i++) {
            assertEquals(expected[i], info.get(text(keys[i])));
        }

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        service(-2302102468633L, telephony);
        // Once a TelephonyManager is registered, the country becomes "us" even though both country
        // ISO values are still unset.
        assertEquals("us", country());
        shadowOf(telephony).setNetworkCountryIso("DE");
        // A network country ISO takes over, and the answer is lower-cased: "DE" gives "de".
        assertEquals("de", country());
        shadowOf(telephony).setSimCountryIso("FR");
        // A SIM country ISO wins over the network one: "FR" gives "fr".
        assertEquals("fr", country());
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso("");
        // With both ISO values empty and the default locale set to French, the answer falls back
        // to the lower-cased text under this key.
        Locale.setDefault(new Locale("fr"));
        assertEquals(text(-2327872272409L).toLowerCase(), country());

        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
        // The second method takes null params and answers the public Documents directory path.
        assertEquals(folder, data(text(-11205569673241L), text(-11274289149977L), null).get(text(-12545599469593L)));
    }

    /**
     * Polls every 20 ms until the condition holds, and fails the test once 10 seconds have passed.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    @Test
    public void advertisingIdLookedUpOnlyWithoutAValidOne() throws Exception {
        // BackgroundExecutor.executor must be a ThreadPoolExecutor, or this cast throws. The
        // executor counts as idle when every submitted task has completed.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundExecutor.executor;
        BooleanSupplier idle = () -> executor.getTaskCount() == executor.getCompletedTaskCount();
        // Tasks left by earlier tests must finish first, or their output could reach the captured
        // stderr.
        await(idle);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Stderr is captured with autoflush, so a trace printed by a background task can be
        // searched as soon as the task ends.
        System.setErr(new PrintStream(err, true));
        try {
            // Play services is not on this machine: the lookup fails, is caught, and the stored id stays
            AdvertisingIdHelper.saveAdvertisingId(text(-5901285062681L));
            // The saved text does not count as a valid id, so the fetch starts a lookup. The
            // lookup fails and prints the exception.
            AdvertisingIdHelper.fetchAdvertisingId(app);
            await(idle);
            assertTrue(err.toString().contains("GooglePlayServicesNotAvailableException"));
            assertEquals(text(-5901285062681L), AdvertisingIdHelper.getAdvertisingId());

            err.reset();
            // "stored-id" counts as valid, so the fetch starts no lookup: nothing is printed and
            // the id is kept.
            AdvertisingIdHelper.saveAdvertisingId("stored-id");
            AdvertisingIdHelper.fetchAdvertisingId(app);
            await(idle);
            assertFalse(err.toString().contains("GooglePlayServicesNotAvailableException"));
            assertEquals("stored-id", AdvertisingIdHelper.getAdvertisingId());
        } finally {
            // Stderr is restored even when an assertion fails, so later tests print normally.
            System.setErr(stderr);
        }
    }

    /**
     * Calls one method of one plugin with a single string parameter. Returns the next activity the
     * application recorded as started, or null if none.
     */
    Intent open(long method, long key, String value) throws Exception {
        script.call(text(-10823317583897L), text(method), new JSONObject().put(text(key), value));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Adds the package to the shadow package manager, so the handler's installed-app check finds
     * it.
     */
    void install(long packageName) {
        shadowOf(app.getPackageManager()).addPackage(text(packageName));
    }

    @Test
    public void storePageAndUrlPinnedOnlyToInstalledApps() throws Exception {
        // A running GameActivity is set up first, as the store and URL calls start activities.
        Robolectric.buildActivity(GameActivity.class).setup();
        Logger.register(new MessageHandler());
        long storePage = -10857677322265L, packageKey = -11016591112217L, openUrl = -10934986733593L, urlKey = -11033770981401L;
        // With no store app installed, the intent has no package. Its action and data are
        // looked-up texts followed by the package name "g".
        Intent intent = open(storePage, packageKey, "g");
        assertEquals(text(-6992206755865L) + text(-7108170872857L) + "g", intent.getAction() + intent.getDataString());
        assertNull(intent.getPackage());
        // Once the first store package is installed, the intent is pinned to a package.
        install(-7310034335769L);
        assertEquals(text(-7391638714393L), open(storePage, packageKey, "g").getPackage());
        // With a second store package also installed, that one wins. Action, data prefix and
        // package all switch to its own texts.
        install(-6558415058969L);
        intent = open(storePage, packageKey, "g");
        assertEquals(text(-6644314404889L) + text(-6760278521881L) + "g", intent.getAction() + intent.getDataString());
        assertEquals(text(-6906307409945L), intent.getPackage());

        // Each URL prefix is pinned only to its own app. URL A is pinned once its app is
        // installed, and URL B stays unpinned until its own app is added.
        String urlA = text(-7589207210009L) + "/a", urlB = text(-7791070672921L) + "/b";
        assertNull(open(openUrl, urlKey, urlA).getPackage());
        install(-7619271981081L);
        assertEquals(text(-7705171327001L), open(openUrl, urlKey, urlA).getPackage());
        assertNull(open(openUrl, urlKey, urlB).getPackage());
        install(-7812545509401L);
        intent = open(openUrl, urlKey, urlB);
        assertEquals(text(-7894149888025L), intent.getPackage());
        assertEquals(text(-7473243093017L) + urlB, intent.getAction() + intent.getDataString());
    }

    @Test
    public void shareTextAndMissingApk() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        Logger.register(new PackageCheckHandler());
        String plugin = text(-12919261624345L), share = text(-12945031428121L), prompted = text(-13219909335065L);
        JSONObject params = new JSONObject().put(text(-13172664694809L), "hi");
        // With no activity resolving ACTION_CHOOSER, sharing answers false for the prompted flag.
        assertFalse(data(plugin, share, params).getBoolean(prompted));
        // A chooser activity with a DEFAULT-category filter for ACTION_CHOOSER lets the chooser
        // intent resolve.
        ComponentName chooser = new ComponentName("android", "android.Chooser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        assertTrue(data(plugin, share, params).getBoolean(prompted));
        // The started intent is the chooser, and the shared intent travels inside it as
        // EXTRA_INTENT.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(-8491150342169L) + text(-8607114459161L), shared.getAction() + shared.getType());
        assertEquals("hi", shared.getStringExtra(text(-8654359099417L)));
        // No package is set, so any app may take the text.
        assertNull(shared.getPackage());
        // "org.missing" was never added to the shadow package manager, so the check answers false.
        params = new JSONObject().put(text(-13374528157721L), "org.missing");
        assertFalse(data(plugin, text(-12992276068377L), params).getBoolean(text(-13438952667161L)));
    }
}
