/*
 * Fetches the URL it was built with and returns the response body as text, without parsing it.
 */
package com.tappx.ads;

/**
 * GET of a VAST document; the body is returned as text.
 */
public class VastRequest extends HttpRequest<String> {
    private final String url;

    public VastRequest(String url, Result.SuccessListener<String> successListener, Result.ErrorListener errorListener) {
        super(successListener, errorListener);
        this.url = url;
        // The retry policy is fixed here; the executor reads its current timeout for both connect
        // and read.
        setRetryPolicy(new RetryPolicy(10000, 0, 0f));
    }

    @Override
    public Result<String> parseResponse(HttpResponse response) {
        return Result.success(response.getText());
    }

    @Override
    public String getUrl() {
        return url;
    }
}
