/*
 * Each create call returns a new WebAdContainer. Its init builds a URL from the SDK base URL, the
 * format's type string and an optional unit, and loads it in a WebView with JavaScript on. The
 * WebViewClient turns a finished page into onLoaded, a load error into onLoadFailed, and a
 * user-started navigation into onClicked. The failed flag links the first two.
 */
package com.tappx.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Makes the containers of inline ads: a WebView showing the markup of the ad unit from "inline" under
 * the SDK's base URL.
 */
public final class AdContainerFactory {
    private AdContainerFactory() {
    }

    public static AdContainer2 create(Context context, String adUnitId) {
        return new WebAdContainer(context);
    }

    private static final class WebAdContainer implements AdContainer2 {
        private final WebView webView;
        private AdContainerListener listener;
        /**
         * Set by any load error and never cleared, so after one error this container never reports
         * loaded again.
         */
        private boolean failed;

        WebAdContainer(Context context) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // A page can still finish after an error, so the flag keeps a failed load from
                    // also being reported as loaded.
                    if (listener != null && !failed) {
                        listener.onLoaded(view);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    failed = true;
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // A navigation started by the user is a click on the ad.
                    if (request.hasGesture() && listener != null) {
                        listener.onClicked();
                        // Returning true keeps the WebView on the ad; navigations without a
                        // gesture, or with no listener, load in place.
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public void init(AdFormat format, String adUnitId, Object extras) {
            // For example, a format whose type string is "inline" and unit "u1" give
            // base/inline?unit=u1; a null unit leaves the query off.
            Uri.Builder url = Uri.parse(TappxUrls.getBaseUrl()).buildUpon().appendEncodedPath(format.toTypeString());
            if (adUnitId != null) {
                url.appendQueryParameter("unit", adUnitId);
            }
            webView.loadUrl(url.build().toString());
        }

        @Override
        public void setListener(AdContainerListener listener) {
            this.listener = listener;
        }

        @Override
        public void addFriendlyObstruction(View view, ObstructionReason reason) {
            // Viewability is not measured for this container.
        }

        @Override
        public void destroy() {
            // Clearing the listener first means callbacks that still arrive no longer reach the
            // caller.
            listener = null;
            webView.destroy();
        }
    }
}
