/*
 * An immutable carrier of the status code, the header list and the body stream that a
 * RequestExecutor returns. The fields keep the given references, so the stream is still unread
 * when a consumer takes it, and the list may hold a name more than once.
 */
package com.tappx.ads;

import java.io.InputStream;
import java.util.List;

/**
 * Response as a RequestExecutor reads it: status, headers and the unread body.
 */
public final class RawResponse {
    private final int statusCode;
    private final List<HttpHeader> headers;
    private final InputStream content;

    public RawResponse(int statusCode, List<HttpHeader> headers, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public InputStream getContent() {
        return content;
    }
}
