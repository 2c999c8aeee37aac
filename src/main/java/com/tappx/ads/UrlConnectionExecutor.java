/*
 * Sends an HttpRequest over HttpURLConnection and returns the status code, the response headers
 * and an unread body stream. execute first picks the target URL, then sets the timeouts, the
 * redirect handling, the user agent and the merged headers. It writes a body only for POST, reads
 * the status, then gathers the named headers and opens the body stream. The stream is not closed
 * here; whoever reads the RawResponse must do that.
 */
package com.tappx.ads;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends requests with HttpURLConnection.
 */
public class UrlConnectionExecutor extends RequestExecutor {
    private final String userAgent;

    public UrlConnectionExecutor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public RawResponse execute(HttpRequest<?> request, Map<String, String> additionalHeaders) throws IOException {
        // A redirect URL stored on a RedirectableRequest replaces the request's own URL; while it
        // is null, getUrl() is used.
        String url = request instanceof RedirectableRequest && ((RedirectableRequest<?>) request).redirectUrl != null
                ? ((RedirectableRequest<?>) request).redirectUrl : request.getUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // One value from the retry policy limits both the connect and each read, so the two
        // timeouts always match.
        int timeoutMs = request.getRetryPolicy().getCurrentTimeout();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Redirectable requests are redirected by BasicNetwork; the others follow redirects here.
        connection.setInstanceFollowRedirects(!(request instanceof RedirectableRequest));
        connection.setUseCaches(false);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // The request's headers are copied into a new map so that merging here leaves the request
        // unchanged.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // On a duplicate key the additional header wins; request Accept: a plus additional Accept:
        // b sends b.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod(request.getMethod().name());
        byte[] body = request.getBody();
        // Only POST sends a body; a body on any other method is dropped. setDoOutput must come
        // before getOutputStream.
        if (request.getMethod() == Method.POST && body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        // HttpURLConnection returns -1 when the response is not valid HTTP.
        if (status == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<HttpHeader> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // getHeaderFields keys the status line under null, so skipping it keeps only named
            // headers.
            if (entry.getKey() == null) {
                continue;
            }
            // Each value of a repeated header gets its own HttpHeader, so two Set-Cookie values
            // give two entries.
            for (String value : entry.getValue()) {
                responseHeaders.add(new HttpHeader(entry.getKey(), value));
            }
        }
        InputStream content;
        try {
            content = connection.getInputStream();
        } catch (IOException e) {
            // getInputStream throws for error statuses such as 404, so the error stream is used
            // instead; it can be null when there is no body.
            content = connection.getErrorStream();
        }
        return new RawResponse(status, responseHeaders, content);
    }
}
