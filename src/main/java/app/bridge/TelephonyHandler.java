/*
 * Answers SIM and mobile-operator queries from the bridge through TelephonyManager, fetched from
 * the application context on each call. One method reports whether a SIM appears present. The
 * other four each pass one TelephonyManager string through under a method-specific key.
 */
package app.bridge;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import app.text.StringTable;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

public class TelephonyHandler extends BridgePlugin{

    Context appContext;

    public TelephonyHandler(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-9874129811481L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-9899899615257L))) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringTable.lookupString(-10256381900825L));
            int simState = tm.getSimState();
            // A SIM counts as present for any state other than UNKNOWN and ABSENT. For example,
            // READY, PIN_REQUIRED and NETWORK_LOCKED all give true.
            boolean has = simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT;
            return PluginResult.builder()
                    .put(StringTable.lookupString(-10282151704601L), has)
                    .build();
        } else if (method.equals(StringTable.lookupString(-10088878176281L))) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringTable.lookupString(-10522669873177L));
            // getNetworkOperator gives the MCC+MNC digits of the registered network, and it can be
            // empty when the device is not registered, for example on a device without cellular
            // service.
            String networkOperator = tm.getNetworkOperator();
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-10548439676953L), networkOperator)
                    .build();
        } else if (method.equals(StringTable.lookupString(-10161892620313L))) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringTable.lookupString(-10621454120985L));
            // Operator names are display strings and can be empty.
            String operatorName = tm.getNetworkOperatorName();
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-10647223924761L), operatorName)
                    .build();
        } else if (method.equals(StringTable.lookupString(-9955734190105L))) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringTable.lookupString(-10337986279449L));
            // getSimOperator gives the SIM's MCC+MNC only when the SIM state is READY; otherwise
            // it can be empty.
            String simOperator = tm.getSimOperator();
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-10363756083225L), simOperator)
                    .build();
        } else if (method.equals(StringTable.lookupString(-10011568764953L))) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringTable.lookupString(-10419590658073L));
            String simOperatorName = tm.getSimOperatorName();
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-10445360461849L), simOperatorName)
                    .build();
        }
        return super.handle(call);
    }

}
