/*
 * Pins down BundleUtils' edge cases: null input gives null, null values are skipped, and JSON maps
 * hold only top-level values.
 */
package app.util;

import static org.junit.Assert.*;

import android.os.Bundle;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleUtilsTest {

    @Test
    public void bundleConversionsSkipNullsAndFailOnBadValues() throws Exception {
        assertNull(BundleUtils.bundleToJson(null));
        assertNull(BundleUtils.bundleToMap(null));
        Bundle bundle = new Bundle();
        bundle.putString("s", "v");
        bundle.putInt("i", 3);
        bundle.putString("n", null);
        // The null "n" entry is missing from the map.
        assertEquals(Map.of("s", "v", "i", 3), BundleUtils.bundleToMap(bundle));
        JSONObject json = BundleUtils.bundleToJson(bundle);
        assertEquals(2, json.length());
        assertEquals(3, json.get("i"));
        bundle.putDouble("d", Double.NaN);
        // NaN cannot go into JSON, so the whole JSON result is null while the map keeps all three
        // entries.
        assertNull(BundleUtils.bundleToJson(bundle));
        assertEquals(3, BundleUtils.bundleToMap(bundle).size());
    }

    @Test
    public void jsonConversionsAreShallowAndNullOnBadInput() throws Exception {
        assertNull(BundleUtils.jsonStringToMap(null));
        // Empty and malformed strings give null, but "{}" gives an empty map.
        assertNull(BundleUtils.jsonStringToMap(""));
        assertNull(BundleUtils.jsonStringToMap("{bad"));
        assertNull(BundleUtils.jsonToMap(null));
        assertTrue(BundleUtils.jsonStringToMap("{}").isEmpty());
        Map<String, Object> map = BundleUtils.jsonStringToMap("{\"a\":null,\"b\":{\"c\":1},\"d\":[1]}");
        // JSON null stays JSONObject.NULL, and nested objects stay JSONObject rather than becoming
        // maps.
        assertEquals(JSONObject.NULL, map.get("a"));
        assertEquals(1, ((JSONObject) map.get("b")).getInt("c"));
        assertEquals(3, map.size());
    }
}
