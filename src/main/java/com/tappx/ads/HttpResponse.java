/*
 * Holds a raw HTTP response and decodes its body as text, using the charset named in the
 * Content-Type header, or ISO-8859-1 when none is named.
 */
package com.tappx.ads;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpResponse {
    /* Public variables */
    public final byte[] data;
    public final int statusCode;
    public final Map<String, String> headers;
    public final long networkTime;

    /* Constructors */
    public HttpResponse(int statusCode, Map<String, String> headers, byte[] data, long networkTime) {
        this.data = data;
        this.statusCode = statusCode;
        this.headers = headers;
        this.networkTime = networkTime;
    }

    /* Public methods */
    public String getText(){
        if (data == null) {
            return null;
        } else {
            String body;
            try {
                body = new String(data, parseCharset(headers));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to the platform default charset, not the
                // ISO-8859-1 default.
                body = new String(data);
            }
            return body;
        }
    }

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        final String contentType = headers.get("Content-Type");

        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at index 1 to skip the media type, e.g. "text/html; charset=UTF-8" yields
            // "UTF-8". The key must be exactly "charset" with one "=", otherwise the parameter is
            // skipped.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }

        return defaultCharset;
    }

    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, "ISO-8859-1");
    }
}
