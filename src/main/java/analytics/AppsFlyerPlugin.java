/*
 * Exposes AppsFlyerHelper to the plugin bridge. handle dispatches on call.method either to report
 * the UID and stored attribution values or to log an event with JSON properties. Any other method
 * is passed to BridgePlugin.
 */
package analytics;

import app.text.TextBlockAlpha;

import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

import org.json.JSONObject;

public class AppsFlyerPlugin extends BridgePlugin {
    @Override
    public String getPluginName() {
        return TextBlockAlpha.decode(-3427383900185L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        int index;
        String method = call.method;
        // The hash narrows the match and equals confirms it, because different strings can share a
        // hash code.
        int hashCode = method.hashCode();
        // Map the action name to a branch index; -1 falls through to the base plugin
        if (hashCode != -2012875297) {
            if (hashCode == 1976349687 && method.equals(TextBlockAlpha.decode(-3470333573145L))) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (method.equals(TextBlockAlpha.decode(-3508988278809L))) {
            index = 1;
        } else {
            index = -1;
        }
        switch (index) {
            default:
                return super.handle(call);
            case 1:
                // Reads the event name and the JSON properties string from two params, then
                // returns null, so the caller gets no result payload.
                AppsFlyerHelper.logEventWithJson(call.params.optString(TextBlockAlpha.decode(-3758096381977L)), call.params.optString(TextBlockAlpha.decode(-3805341022233L)));
                return null;
            case 0:
                break;
        }
        // Builds the reply from the UID, which is the fallback before initialize, and from the
        // stored attribution id, media source and campaign.
        PluginResult.ResultBuilder builder = PluginResult.builder();
        builder.put(TextBlockAlpha.decode(-3551937951769L), AppsFlyerHelper.getAppsFlyerUid());
        builder.put(TextBlockAlpha.decode(-3582002722841L), AppsFlyerHelper.getStoredAttributionId());
        builder.put(TextBlockAlpha.decode(-3624952395801L), AppsFlyerHelper.getStoredMediaSource());
        builder.put(TextBlockAlpha.decode(-3676492003353L), AppsFlyerHelper.getStoredCampaign());
        return builder.build();
    }
}
