/*
 * Serves two bridge methods on the system clipboard, reached through the activity held by
 * GlobalObject. The write path returns null at once and does the clipboard work later on the UI
 * thread, so the caller never learns whether the write succeeded. The read path runs
 * synchronously. It returns a result only when the primary clip is declared with the checked MIME
 * type and its first item has text. In every other case, including exceptions, which go to
 * ErrorReporter, it returns null.
 */
package app.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.cocos.lib.GlobalObject;

import org.json.JSONObject;

import app.text.StringTable;
import logging.ErrorReporter;
import plugin.BridgePlugin;
import plugin.PluginCall;
import plugin.PluginException;
import plugin.PluginResult;

// Writes text to and reads plain text from the system clipboard
public class ClipboardHandler extends BridgePlugin {

    @Override
    public String getPluginName() {
        return StringTable.lookupString(-13958643709977L);
    }

    @Override
    public JSONObject handle(PluginCall call) throws PluginException {
        String method = call.method;
        if (method.equals(StringTable.lookupString(-14001593382937L))) {
            Activity activity = GlobalObject.getActivity();
            // Returning null means the call gets no payload, so a missing activity and empty text
            // are both dropped without any signal.
            if (activity == null) {
                return null;
            }
            String text = call.params.optString(StringTable.lookupString(-14078902794265L));
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            // The write is posted to the UI thread, and the lambda captures activity and text. An
            // exception inside it is reported there and cannot reach the caller, because handle
            // has already returned.
            activity.runOnUiThread(() -> {
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringTable.lookupString(-14216341747737L));
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(StringTable.lookupString(-14259291420697L), text);
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                    ErrorReporter.logException(e, StringTable.lookupString(-14310831028249L));
                }
            });
            return null;
        } else if (method.equals(StringTable.lookupString(-14040248088601L))) {
            try {
                Activity activity = GlobalObject.getActivity();
                if (activity == null) {
                    return null;
                }
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringTable.lookupString(-14100377630745L));
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
                    // The clip description is checked before the data is read, so a clip of
                    // another type is refused without its contents being touched.
                    if (clipDescription == null || !clipDescription.hasMimeType(StringTable.lookupString(-14143327303705L))) {
                        return null;
                    }
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        // Only the first item is read; any further items in a multi-item clip are
                        // ignored.
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item == null) {
                            return null;
                        }
                        // getText returns null for an item that holds only a URI or an intent, and
                        // that case ends in a null response.
                        CharSequence cs = item.getText();
                        if (cs == null) {
                            return null;
                        }
                        return PluginResult.builder()
                                .putString(StringTable.lookupString(-14190571943961L), cs.toString())
                                .build();
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, StringTable.lookupString(-14212046780441L));
            }
            return null;
        }
        return super.handle(call);
    }


}
