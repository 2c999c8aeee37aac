package com.tappx.ads;

import android.content.Context;

/**
 * The SDK's started HTTP queue, sending with the WebView user agent and caching nothing.
 */
public class HttpNetwork extends RequestQueue {
    private static final int POOL_SIZE = 4096;

    public HttpNetwork(Context context) {
        super(null, new BasicNetwork(new UrlConnectionExecutor(UserAgentProvider.getCachedUserAgent()),
                new ByteArrayPool(POOL_SIZE)));
        start();
    }
}
