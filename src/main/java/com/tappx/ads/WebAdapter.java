/*
 * Loads HTML ad markup into a WebView that has JavaScript enabled and reports the outcome through
 * callbacks. Callers get an instance from Factory, call configure with the markup and minimum
 * size, and set the listener and the loaded callback. Only then do they call loadAd. When the page
 * finishes, onLoaded runs; a load error reports NETWORK_ERROR to the listener. getHandle returns a
 * Closeable that stops loading, and destroy releases the WebView.
 */
package com.tappx.ads;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Closeable;

/**
 * Renders HTML ad markup in a WebView and reports when it has loaded.
 */
public class WebAdapter {
    private final WebView webView;
    private String html;
    private AdController.Listener listener;
    private Runnable onLoaded;

    private WebAdapter(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Both callbacks read the fields when the event fires, so setLoadListener must
                // come before loadAd for the callbacks to see the events.
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onAdFailed(LoadError.NETWORK_ERROR);
                }
            }
        });
    }

    public void configure(String html, int width, int height) {
        this.html = html;
        webView.setMinimumWidth(width);
        webView.setMinimumHeight(height);
    }

    public void setLoadListener(AdController.Listener listener, Runnable onLoaded) {
        this.listener = listener;
        this.onLoaded = onLoaded;
    }

    public void loadAd() {
        // The base URL is used to resolve relative links and same-origin rules inside the markup.
        // If configure was not called, html is still null.
        webView.loadDataWithBaseURL(TappxUrls.getBaseUrl(), html, "text/html", "UTF-8", null);
    }

    /**
     * Closing the handle stops the page.
     */
    public Closeable getHandle() {
        // Closing only stops the current load; the WebView stays alive until destroy is called.
        return new Closeable() {
            @Override
            public void close() {
                webView.stopLoading();
            }
        };
    }

    public void destroy() {
        webView.destroy();
    }

    public static final class Factory {
        private Factory() {
        }

        public static WebAdapter getInstance(Context context) {
            return new WebAdapter(context);
        }
    }
}
