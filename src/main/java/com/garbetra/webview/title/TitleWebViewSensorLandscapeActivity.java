package com.garbetra.webview.title;

import window.WebViewActivity;

/**
 * The web view page under its own name; the manifest gives its orientation.
 */
public class TitleWebViewSensorLandscapeActivity extends WebViewActivity {
}
