/*
 * Sends a GET with an empty body to a fixed URL and ignores the reply. parseResponse reports
 * success with a null value for any response, and headers start as an empty case-insensitive map.
 * The constructor sets low priority and a retry policy with setShouldRetry(false). The
 * one-argument constructor passes null listeners.
 */
package com.tappx.ads;

import java.util.Map;
import java.util.TreeMap;

public final class UrlRequest extends HttpRequest<Void> {

    public final String url;

    public UrlRequest(String url) {
        this(url, null, null);
    }

    public UrlRequest(String url, Result.SuccessListener<Void> successListener, Result.ErrorListener errorListener) {
        super(successListener, errorListener);
        this.url = url;

        this.setRetryPolicy(new RetryPolicy(10000, 0, 0f).setShouldRetry(false));
        this.setPriority(Priority.LOW);
    }

    @Override
    public final Result<Void> parseResponse(HttpResponse response) {
        return Result.success(null);
    }

    @Override
    public final byte[] getBody() {
        return new byte[0];
    }

    @Override
    public final Map<String, String> getHeaders() {
        return new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public final Method getMethod() {
        return Method.GET;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
