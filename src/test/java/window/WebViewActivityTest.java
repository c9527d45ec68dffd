/*
 * Robolectric tests that start the portrait web view activity through its launch intent and check
 * how it shows a page. They cover the URL taken from an extra, the web settings and client, the
 * display cutout mode, keyboard resizing, leaving only by the close button, placing the close
 * button by a corner extra, and the SSL error dialog. Every test builds a fresh activity through
 * open, so no state carries over between cases.
 */
package window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.startup.ViewIds;
import app.text.StringTable;
import com.garbetra.webview.sg.SGWebViewPortraitActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import ui.SslWarningWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Extra key for the int that picks the close button's corner; it is looked up once from the
     * string table and reused for every case.
     */
    private static final String CORNER = StringTable.lookupString(-322122545177L);

    /**
     * The intent names SGWebViewPortraitActivity, but the result is typed as WebViewActivity, so
     * that class must extend it. A null bundle leaves the intent with no extras at all, which the
     * first test uses to check that the activity finishes.
     */
    private static WebViewActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGWebViewPortraitActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() drives create, start, resume and making the window visible, so the views are
        // attached and laid out before any lookup.
        return Robolectric.buildActivity(SGWebViewPortraitActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsUrlFitsKeyboardAndClosesOnlyByCloseButton() {
        Bundle extras = new Bundle();
        // Extra key for the page URL to load.
        extras.putString(StringTable.lookupString(-377957120025L), "https://example.test/");
        WebViewActivity page = open(extras);
        WebView web = page.findViewById(ViewIds.webViewId);
        assertEquals("https://example.test/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(shadowOf(web).getWebViewClient() instanceof SslWarningWebViewClient);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                page.getWindow().getAttributes().layoutInDisplayCutoutMode);
        View root = page.getWindow().getDecorView();
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Before any keyboard appears, the content child must be as tall as the whole decor view.
        int h = root.getHeight();
        assertEquals(h, content.getLayoutParams().height);
        // Trace with h = 800: the first pass shrinks the display to 400, and the content height
        // must follow to 400. The second pass uses 720, and the height must return to 800, so a
        // shrink to nine tenths counts as keyboard hidden.
        for (int visible : new int[] {h / 2, h * 9 / 10}) { // keyboard up, then down
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visible);
            // Fires the global-layout callback by hand, so that the activity re-reads the visible
            // height after the display change.
            root.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(visible == h / 2 ? visible : h, content.getLayoutParams().height);
        }
        // A back press must leave the page open. Only the close button below finishes it.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(ViewIds.closeButtonId).performClick();
        assertTrue(page.isFinishing());
        // With no extras at all the activity finishes as soon as it is set up.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void closeButtonSitsInCornerGivenByExtra() {
        // Insets of (1, 2, 3, 4) are applied, and only the edges the button touches get a margin.
        // For example, corner 2 is bottom-end with right 3 and bottom 4. The unknown corner 7
        // falls back to the same layout as corner 0.
        int[][] expected = { // corner, gravity, left, top, right, bottom margins
                {0, Gravity.TOP | Gravity.END, 0, 2, 3, 0},
                {1, Gravity.TOP | Gravity.START, 1, 2, 0, 0},
                {2, Gravity.BOTTOM | Gravity.END, 0, 0, 3, 4},
                {3, Gravity.BOTTOM | Gravity.START, 1, 0, 0, 4},
                {7, Gravity.TOP | Gravity.END, 0, 2, 3, 0}};
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();
        for (int[] e : expected) {
            Bundle extras = new Bundle();
            extras.putInt(CORNER, e[0]);
            WebViewActivity page = open(extras);
            View close = page.findViewById(ViewIds.closeButtonId);
            // Sends the insets straight to the button, so its inset listener sets the margins
            // without a real window.
            ViewCompat.dispatchApplyWindowInsets(close, insets);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) close.getLayoutParams();
            // The corner number is kept in both arrays, so a failing row shows which corner broke.
            assertArrayEquals(e, new int[] {e[0], lp.gravity, lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
            // Without a URL extra, every corner case loads the same default page from the string
            // table.
            assertEquals(StringTable.lookupString(-395136989209L),
                    shadowOf((WebView) page.findViewById(ViewIds.webViewId)).getLastLoadedUrl());
        }
    }

    @Test
    public void sslErrorDialogCancelsEitherWay() {
        // An empty bundle, unlike null, keeps the activity open, so its web view and client can be
        // used.
        WebViewActivity page = open(new Bundle());
        WebView web = page.findViewById(ViewIds.webViewId);
        StringBuilder done = new StringBuilder();
        // Records each call in order, so the final string shows exactly which handler methods ran.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() {
                done.append("proceed ");
            }

            @Override public void cancel() {
                done.append("cancel ");
            }
        };
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Passes null for the error, so the client must show its dialog without reading the
            // error.
            shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            // Runs the queued main-thread work, so the click's dismissal takes effect before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // Both buttons must end in cancel, and proceed must never run.
        assertEquals("cancel cancel ", done.toString());
    }
}
