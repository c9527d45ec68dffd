/*
 * Answers network queries from the bridge, using the application context kept at construction.
 * Connection state and network type are answered synchronously through handle. The reachability
 * check overrides dispatch so it can run on BackgroundExecutor and reply later through
 * Logger.sendResult. A method not recognised on either path goes to the base class.
 */
package app.bridge;

import android.content.Context;

import java.net.InetAddress;

import org.json.JSONObject;

import app.text.StringTable;
import app.util.BackgroundExecutor;
import app.util.NetworkUtils;
import logging.ErrorReporter;
import ping.PingRequest;
import plugin.BridgePlugin;
import plugin.Logger;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

public class NetworkHandler extends BridgePlugin {

    Context appContext;

    public NetworkHandler(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void dispatch(PluginCall call) {
        String method = call.method;
        // Reachability first tries InetAddress.isReachable with the caller's timeout. If that
        // reports unreachable, a ping with a fixed timeout of 1000 is tried. The result is true if
        // either attempt succeeds, and any Throwable in an attempt counts as unreachable.
        if (method.equals(StringTable.lookupString(-12807592474649L))) {
            final String host = call.params.optString(StringTable.lookupString(-12863427049497L));
            // optInt gives 0 when the parameter is missing. A negative value makes isReachable
            // throw, and the catch turns that into unreachable.
            final int timeout = call.params.optInt(StringTable.lookupString(-12884901885977L));
            BackgroundExecutor.executor.execute(new Runnable() { //开启子线程
                @Override
                public void run() {
                    boolean javaReachable = false;
                    try {
                        // getByName resolves the host name and isReachable blocks for up to the
                        // timeout; both happen on the executor thread.
                        javaReachable = InetAddress.getByName(host).isReachable(timeout);
                    } catch (Throwable t) {
                    }
                    ErrorReporter.logDebug(StringTable.lookupString(-13456132536345L), host, javaReachable);
                    // Fall back to a ping when the address is not reachable
                    if (!javaReachable) {
                        try {
                            javaReachable = PingRequest.create(host).setTimeout(1000).ping().isReachable();
                        } catch (Throwable t) {

                        }
                        ErrorReporter.logDebug(StringTable.lookupString(-13576391620633L), host, javaReachable);
                    }
                    // The reply is sent with status 1 and one boolean, after both attempts have
                    // finished; dispatch has long since returned.
                    Logger.sendResult(call, 1, PluginResult.builder()
                            .put(StringTable.lookupString(-13731010443289L), javaReachable)
                            .build()
                    );
                }
            });
            return;
        }
        super.dispatch(call);
    }

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-12567074306073L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-12601434044441L))) {
            boolean conn = NetworkUtils.isNetworkConnected(appContext);
            return PluginResult.builder()
                    .put(StringTable.lookupString(-12730283063321L), conn)
                    .build();
        } else if (method.equals(StringTable.lookupString(-12657268619289L))) {
            String netType = NetworkUtils.getNetworkType(appContext);
            return PluginResult.builder()
                    .putString(StringTable.lookupString(-12786117638169L), netType)
                    .build();

        }
        return super.handle(call);
    }


}
