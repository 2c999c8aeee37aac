package com.tappx.ads;

/**
 * Fires the URLs it receives, such as impression and click trackers, through the HTTP queue.
 */
public class AdViewProvider implements StringCallback {
    private final RequestQueue network;

    public AdViewProvider(RequestQueue network) {
        this.network = network;
    }

    @Override
    public void onString(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        network.add(new UrlRequest(url));
    }
}
