/*
 * Starts the three embedded web view activities and reports when they return. Each open method
 * posts to the activity's UI thread, picks a portrait or sensor-landscape activity class from an
 * int flag, puts its arguments into a Bundle of extras, and starts the activity for a result under
 * its own request code. handleActivityResult only does anything if the host activity's result
 * callback forwards to it; it matches the request code and logs, ignoring resultCode and data.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbetra.webview.sg.SGWebViewPortraitActivity;
import com.garbetra.webview.sg.SGWebViewSensorLandscapeActivity;
import com.garbetra.webview.share.ShareWebViewActivity;
import com.garbetra.webview.title.TitleWebViewPortraitActivity;
import com.garbetra.webview.title.TitleWebViewSensorLandscapeActivity;

import plugin.Logger;

import app.text.StringTable;

public class WebViewLauncher {
    /**
     * Each request code ties a launch to its branch in handleActivityResult, so the three must
     * stay distinct; for example, 1001 always produces the share screen log.
     */
    private static final int OPEN_TITLE_WEB_VIEW_REQUEST_CODE = 1000;
    private static final int OPEN_SHARE_WEB_VIEW_REQUEST_CODE = 1001;
    private static final int OPEN_SG_WEB_VIEW_REQUEST_CODE = 1002;
    private static final String KEY_TITLE = StringTable.lookupString(-1151051233305L);
    private static final String KEY_URL = StringTable.lookupString(-1245540513817L);
    private static final String KEY_ORIENTATION = StringTable.lookupString(-1340029794329L);

    /**
     * Request codes other than 1000 to 1002 match no branch and pass through without any effect.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_TITLE_WEB_VIEW_REQUEST_CODE) {
            Logger.log(StringTable.lookupString(-773094111257L));
        } else if (requestCode == OPEN_SHARE_WEB_VIEW_REQUEST_CODE) {
            Logger.log(StringTable.lookupString(-867583391769L));
        } else if (requestCode == OPEN_SG_WEB_VIEW_REQUEST_CODE) {
            Logger.log(StringTable.lookupString(-962072672281L));
        }
    }

    /**
     * 打开带有导航栏的webview
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static void openTitleWebView(Activity activity, String title, int showBackButton) {
        // Posting with runOnUiThread lets bridge callers on other threads start the activity;
        // because the work runs later, the method returns before the screen opens.
        activity.runOnUiThread(() -> {
            // showBackButton 等于1时使用竖屏页面，其他使用横屏页面
            final Class<?> activityClass = showBackButton == 1 ? TitleWebViewPortraitActivity.class : TitleWebViewSensorLandscapeActivity.class;
            Intent intent = new Intent(activity, activityClass);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.lookupString(-1133871364121L), title);
            intent.putExtras(bundle);
            // Starting for a result means the host's result callback receives code 1000 when this
            // screen closes.
            activity.startActivityForResult(intent, OPEN_TITLE_WEB_VIEW_REQUEST_CODE);
        });
    }

    /**
     * 打开分享的webview
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static void openShareWebView(Activity activity, String shareWebUrl) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, ShareWebViewActivity.class);
            Bundle bundle = new Bundle();
            // The url is passed on without checks, so an empty value from optString still launches
            // the screen.
            bundle.putString(StringTable.lookupString(-1116691494937L), shareWebUrl);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, OPEN_SHARE_WEB_VIEW_REQUEST_CODE);
        });
    }

    /**
     * 打开sgWebView
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static void openSgWebView(Activity activity, String sgWebUrl, int isPortraitScreen, int screenOrientationTrackId) {
        activity.runOnUiThread(() -> {
            // isPortraitScreen 等于1表示竖屏模式，其他是横屏模式
            Intent intent = isPortraitScreen == 1
                    ? new Intent(activity, SGWebViewPortraitActivity.class)
                    : new Intent(activity, SGWebViewSensorLandscapeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringTable.lookupString(-1043677050905L), sgWebUrl);
            // The track id is stored as an int extra next to the url; the launcher does not
            // interpret it.
            bundle.putInt(StringTable.lookupString(-1060856920089L), screenOrientationTrackId);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, OPEN_SG_WEB_VIEW_REQUEST_CODE);
        });
    }

}
