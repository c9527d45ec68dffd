/*
 * A web view client that, on an SSL certificate error, shows a dialog on its activity. Both dialog
 * buttons cancel the request, so the page never loads past the error.
 */
package ui;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebViewClientCompat;

import java.lang.ref.WeakReference;

import app.text.StringTable;

public class SslWarningWebViewClient extends WebViewClientCompat {
    /**
     * The reference is weak so that the client, held by the web view, does not keep a finished
     * activity alive.
     */
    protected final WeakReference<Activity> activityRef;

    public SslWarningWebViewClient(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Activity activity = activityRef.get();
        if (null == activity) {
            // When the activity is gone, the method returns without showing a dialog or answering
            // the handler.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(StringTable.lookupString(-4294965273L));
        // Either button cancels the load; no path calls handler.proceed.
        builder.setPositiveButton(StringTable.lookupString(-47244638233L), (dialog, which) -> handler.cancel());
        builder.setNegativeButton(StringTable.lookupString(-85899343897L), (dialog, which) -> handler.cancel());
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
