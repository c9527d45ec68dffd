package com.garbetra.webview.sg;

import window.WebViewActivity;

/**
 * The web view page under its own name; the manifest gives its orientation.
 */
public class SGWebViewPortraitActivity extends WebViewActivity {
}
