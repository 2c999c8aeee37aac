package com.tappx.ads;

import android.net.Uri;

/**
 * Receives the strings loaders hand over before loading an ad; web addresses among them are
 * fetched ahead through the HTTP queue, the response ignored.
 */
public class AdViewProvider implements StringCallback {
    private final RequestQueue network;

    public AdViewProvider(RequestQueue network) {
        this.network = network;
    }

    @Override
    public void onString(String url) {
        if (url == null) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            network.add(new UrlRequest(url));
        }
    }
}
