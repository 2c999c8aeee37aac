package com.tappx.ads;

import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

/**
 * Reads the user agent of a new WebView on the main thread, stores it in the holder and releases
 * the waiting thread.
 */
public final class UserAgentTask implements Runnable {
    private final UserAgentProvider.UserAgentHolder holder;
    private final CountDownLatch latch;

    public UserAgentTask(UserAgentProvider.UserAgentHolder holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            WebView webView = new WebView(holder.context);
            holder.userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Exception ignored) {
            // holder.userAgent stays null and the caller falls back to the system property
        } finally {
            latch.countDown();
        }
    }
}
