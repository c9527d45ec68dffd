/*
 * Checks that WalleHandler answers four identifier values over the bridge, and that
 * SystemPropertyReader returns a property's value or an empty string. The override set first is in
 * place before the call, yet the answers match fixed looked-up texts.
 */
package device;

import static app.text.TextBlockBeta.decode;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import plugin.Logger;
import script.Script;
import util.SystemPropertyReader;

@RunWith(RobolectricTestRunner.class)
public class WalleHandlerTest {

    @Test
    public void answersIdentifiersOverTheBridge() throws Exception {
        // Overrides the property under this looked-up name; the assertions show its value is not
        // what comes back.
        ShadowSystemProperties.override(decode(-214748362777L), "prop-id");
        Logger.register(new WalleHandler());
        Script script = new Script();
        String name = decode(-4294965273L);
        JSONObject data = script.call(name, decode(-30064769049L), new JSONObject()).getJSONObject("data");
        // The cached values start as non-empty hidden texts, so no property is read.
        assertEquals(decode(-343597381657L), data.getString(decode(-68719474713L)));
        assertEquals(decode(-347892348953L), data.getString(decode(-103079213081L)));
        assertEquals(decode(-352187316249L), data.getString(decode(-150323853337L)));
        assertEquals(decode(-356482283545L), data.getString(decode(-184683591705L)));
        // Any other method answers code 0.
        assertEquals(0, script.call(name, "other", new JSONObject()).getInt("code"));
    }

    @Test
    public void readsSystemPropertyOrEmpty() throws Exception {
        ShadowSystemProperties.override("test.walle.key", "v1");
        // A set property reads back as its value, and an unset one gives an empty string, not
        // null.
        assertEquals("v1", SystemPropertyReader.read(RuntimeEnvironment.getApplication(), "test.walle.key"));
        assertEquals("", SystemPropertyReader.read(RuntimeEnvironment.getApplication(), "test.walle.none"));
    }
}
