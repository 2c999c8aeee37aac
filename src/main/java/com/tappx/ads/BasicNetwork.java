/*
 * Sends an HTTP request through a RequestExecutor and turns the reply into an HttpResponse,
 * looping to follow redirects and to retry after I/O failures. Bodies are read through pooled
 * buffers, and headers are merged into a case-insensitive map.
 */
package com.tappx.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Network over a RequestExecutor: follows redirects of redirectable requests, retries by the
 * request's retry policy and maps failures to AdLoadException.
 */
public class BasicNetwork implements Network {
    private static final int MAX_REDIRECTS = 5;

    private final RequestExecutor executor;
    private final ByteArrayPool pool;

    public BasicNetwork(RequestExecutor executor, ByteArrayPool pool) {
        this.executor = executor;
        this.pool = pool;
    }

    @Override
    public HttpResponse performRequest(HttpRequest<?> request) throws AdLoadException {
        // Counts redirects over the whole call, retries included, so at most five are followed in
        // total.
        int redirects = 0;
        while (true) {
            // Taken for each attempt, so the elapsed time covers only the last attempt, body read
            // included.
            long start = System.currentTimeMillis();
            try {
                RawResponse raw = executor.execute(request, Collections.<String, String>emptyMap());
                int status = raw.getStatusCode();
                // A redirect is followed only when RedirectFollower yields a non-null result;
                // otherwise the 3xx reply falls through to the status check below.
                if (status >= 300 && status < 400 && redirects < MAX_REDIRECTS
                        && RedirectFollower.follow(request, raw.getHeaders()) != null) {
                    redirects++;
                    // The unused redirect body is closed before the next attempt.
                    close(raw.getContent());
                    continue;
                }
                byte[] data = read(raw.getContent());
                HttpResponse response = new HttpResponse(status, toMap(raw.getHeaders()), data,
                        System.currentTimeMillis() - start);
                // Any status outside 200 to 299 becomes a SERVER_ERROR carrying the headers and
                // status. For example, a sixth 302 in a row is read and then thrown as a
                // SERVER_ERROR with status 302.
                if (status < 200 || status > 299) {
                    throw new AdLoadException(AdLoadException.AdLoadErrorType.SERVER_ERROR, response.headers, status);
                }
                return response;
            } catch (IOException e) {
                // If the retry policy returns normally, the loop sends the request again; the loop
                // ends only by a return or an exception.
                request.getRetryPolicy().retry(new AdLoadException(AdLoadException.AdLoadErrorType.NETWORK_ERROR));
            }
        }
    }

    /**
     * Returns an empty array when there is no body.
     */
    private byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = pool.getBuf(1024);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The buffer goes back to the pool and the stream is closed even when reading fails.
            pool.returnBuf(buffer);
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    private static Map<String, String> toMap(List<HttpHeader> headers) {
        // Names compare case-insensitively, so "Content-Type" and "content-type" share one key,
        // and a later duplicate header replaces the earlier value.
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HttpHeader header : headers) {
            result.put(header.getName(), header.getValue());
        }
        return result;
    }
}
