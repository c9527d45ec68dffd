package com.garbetra.webview.share;

import window.WebViewActivity;

/**
 * The web view page under its own name; the manifest gives its orientation.
 */
public class ShareWebViewActivity extends WebViewActivity {
}
