/*
 * Answers device-property queries from the bridge, using the application context kept at
 * construction. One method takes an array of requested names and adds one entry per recognised
 * name to a single result, in the order requested. The other method returns the path of the public
 * Documents directory. Values come from the Android framework or from DeviceInfo and
 * AdvertisingIdHelper.
 */
package app.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.StringTable;
import app.util.AdvertisingIdHelper;
import app.util.DeviceInfo;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;
import plugin.PluginResult.ResultBuilder;

public class DeviceInfoHandler extends BridgePlugin {

    Context appContext;

    public DeviceInfoHandler(Context context) {
        // Keeps the application context, so a passed activity is not held by this plugin.
        appContext = context.getApplicationContext();
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-11205569673241L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-11235634444313L))) {
            ResultBuilder responseBuilder = PluginResult.builder();
            // Without the names array the loop is skipped and an empty builder is built. Inside
            // the loop, a name that matches no branch adds nothing, and a name given twice is
            // looked up and put a second time.
            JSONArray names = call.params.optJSONArray(StringTable.lookupString(-11394548234265L));
            if (names != null) {
                // The window manager is fetched once per call, before the loop, and is used only
                // for the width and height entries.
                WindowManager wm = (WindowManager) appContext.getSystemService(StringTable.lookupString(-11416023070745L));
                for (int i = 0, nc = names.length(); i < nc; i++) {
                    // optString turns each element into its string form, so non-string elements
                    // are compared by their text.
                    String name = names.optString(i);
                    if (name.equals(StringTable.lookupString(-11446087841817L))) {
                        responseBuilder.putString(StringTable.lookupString(-11471857645593L), DeviceInfo.getBrand());
                    } else if (name.equals(StringTable.lookupString(-11497627449369L))) {
                        responseBuilder.putString(StringTable.lookupString(-11523397253145L), DeviceInfo.getModel());
                    } else if (name.equals(StringTable.lookupString(-11549167056921L))) {
                        // Width and height come from the Display getters and are in pixels. They
                        // describe the display area the app gets, which can differ from the
                        // physical panel size.
                        responseBuilder.put(StringTable.lookupString(-11605001631769L), wm.getDefaultDisplay().getWidth()); // int
                    } else if (name.equals(StringTable.lookupString(-11660836206617L))) {
                        responseBuilder.put(StringTable.lookupString(-11720965748761L), wm.getDefaultDisplay().getHeight()); // int
                    } else if (name.equals(StringTable.lookupString(-11781095290905L))) {
                        responseBuilder.putString(StringTable.lookupString(-11819749996569L), DeviceInfo.getLocaleTag());
                    } else if (name.equals(StringTable.lookupString(-11858404702233L))) {
                        responseBuilder.put(StringTable.lookupString(-11931419146265L), Build.VERSION.SDK_INT); // int
                    } else if (name.equals(StringTable.lookupString(-12004433590297L))) {
                        responseBuilder.putString(StringTable.lookupString(-12077448034329L), Build.VERSION.RELEASE);
                    } else if (name.equals(StringTable.lookupString(-12150462478361L))) {
                        responseBuilder.putString(StringTable.lookupString(-12171937314841L), AdvertisingIdHelper.getAdvertisingId());
                    } else if (name.equals(StringTable.lookupString(-12193412151321L))) {
                        responseBuilder.putString(StringTable.lookupString(-12240656791577L), DeviceInfo.getAndroidId(appContext));
                    } else if (name.equals(StringTable.lookupString(-12287901431833L))) {
                        // toLowerCase uses the default locale, and it would throw a
                        // NullPointerException if DeviceInfo returned null here.
                        responseBuilder.putString(StringTable.lookupString(-12339441039385L), DeviceInfo.getSimCountryCode(appContext).toLowerCase());
                    } else if (name.equals(StringTable.lookupString(-12390980646937L))) {
                        responseBuilder.put(StringTable.lookupString(-12433930319897L), DeviceInfo.isVpnActive(appContext));
                    } else if (name.equals(StringTable.lookupString(-12476879992857L))) {
                        responseBuilder.put(StringTable.lookupString(-12511239731225L), DeviceInfo.isRooted());
                    }

                }
            }
            return responseBuilder.build();
        } else if (method.equals(StringTable.lookupString(-11274289149977L))) {
            // The path is returned as the platform gives it; the directory itself is neither
            // created nor checked here.
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-12545599469593L), dir)
                    .build();
        }
        return super.handle(call);
    }

}
