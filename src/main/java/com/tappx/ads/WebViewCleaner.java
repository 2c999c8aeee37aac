/*
 * Creates and destroys a throwaway WebView on the stored context. Any Throwable from either step,
 * errors included, reaches the caller wrapped in a checked Exception.
 */
package com.tappx.ads;

import android.content.Context;
import android.webkit.WebView;

public class WebViewCleaner {

    // Private variables
    private final Context context;

    // Constructor
    public WebViewCleaner(Context context) {
        this.context = context;
    }

    // Private methods
    private void destroyWebView() throws Exception {
        try {
            WebView webview = new WebView(context);
            webview.destroy();
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    // Public methods
    public void cleanUp() throws Exception {
        destroyWebView();
    }
}
