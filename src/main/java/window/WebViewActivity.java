/*
 * A full-screen activity that hosts one web view and a close button in a configurable corner.
 * onCreate sets immersive system UI flags and the cutout mode before super.onCreate, inflates the
 * layout, and reads the corner and url from the intent extras. It then wires the close button, the
 * keyboard resizer and the web view, and swallows back presses, so only the close button finishes
 * the activity. The lifecycle methods pause, resume and destroy the web view, and keep the screen
 * on while the activity is resumed.
 */
package window;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.startup.ResourceIds;
import app.startup.ViewIds;
import app.text.StringTable;

import ui.SoftKeyboardResizer;
import ui.SslWarningWebViewClient;

/**
 * 嵌入 webview 的页面，带有可配置位置的关闭按钮
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * Rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5, plus 0.5, truncated
     * to 5.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    private void setupCloseButton(int corner) {
        ImageView imageView = findViewById(ViewIds.closeButtonId);
        imageView.setOnClickListener(this::onCloseButtonClick);

        // The listener runs whenever insets are dispatched to the button, so its margins always
        // follow the current system bar and cutout insets.
        ViewCompat.setOnApplyWindowInsetsListener(imageView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // bits is combined with bitwise OR so 0 | 0 = 0, 1 | 0 = 1, 1 | 1 = 1 for each type
                int bits = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();

                // With both types combined, each edge uses the larger of the bar inset and the
                // cutout inset, so the button clears both.
                Insets systemInsets = insets.getInsets(bits);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                // The margin is 0 dp, so on the two anchored edges the offset equals the inset
                // exactly.
                int margin = dpToPx(0);
                // Corner 1 is top-start, 2 is bottom-end and 3 is bottom-start; 0 and any other
                // value fall to the default, top-end. For example, corner 2 with a 48 px
                // navigation bar gives a bottom margin of 48.
                switch (corner) {
                    default:
                        layoutParams.gravity = Gravity.TOP | Gravity.END;
                        layoutParams.setMargins(0, margin + systemInsets.top, margin + systemInsets.right, 0);
                        break;
                    case 2:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                        layoutParams.setMargins(0, 0, margin + systemInsets.right, margin + systemInsets.bottom);
                        break;
                    case 3:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                        layoutParams.setMargins(margin + systemInsets.left, 0, 0, margin + systemInsets.bottom);
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.TOP | Gravity.START;
                        layoutParams.setMargins(margin + systemInsets.left, margin + systemInsets.top, 0, 0);
                        break;
                }
                v.setLayoutParams(layoutParams);

                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        // This must run after setContentView, because the web view is found by id in the inflated
        // layout.
        webView = findViewById(ViewIds.webViewId);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        /* 启用数据库 */
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // 不允许在 HTTPS 页面中加载 HTTP 混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setJavaScriptEnabled(true);
        // The client holds this activity weakly, so setting it here does not keep the activity
        // alive after it is destroyed.
        webView.setWebViewClient(new SslWarningWebViewClient(this));
        webView.loadUrl(url);
    }

    private void onCloseButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so the first layout already extends under the
        // system bars; this is why the close button needs inset margins.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets content draw into the cutout area; older versions skip the
            // call, as DisplayCutoutHelper requires.
            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.webViewLayoutId);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no url or corner, so the activity closes at once and no views
        // are wired.
        if (null == bundle) {
            finish();
            return;
        }
        // A missing corner key gives 0, which places the button top-end through the default
        // branch.
        setupCloseButton(bundle.getInt(StringTable.lookupString(-322122545177L), 0));
        // This is attached after setContentView because the resizer takes the content frame's
        // first child.
        SoftKeyboardResizer.assistActivity(this);
        // If no url extra is present, the looked-up default string is loaded instead.
        setupWebView(bundle.getString(StringTable.lookupString(-377957120025L), StringTable.lookupString(-395136989209L)));
        // The callback is enabled and does nothing, so every back press is absorbed, including any
        // the web view could use for its history.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 屏蔽返回键，防止用返回键关闭页面
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null when onCreate returned early because extras were missing, hence the
        // check.
        if (null != webView) {
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent only changes what getIntent returns; the page already loaded is not
        // reloaded.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keep-screen-on is cleared while paused and set again in onResume, so the screen can
        // sleep only when this activity is not in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != webView) {
            webView.onResume();
        }
    }
}
