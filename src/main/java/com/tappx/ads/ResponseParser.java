/*
 * A static helper built on HttpURLConnection with 10-second connect and read timeouts. Every
 * failure is logged and swallowed, so a caller can't tell an error from an empty JSON object.
 */
package com.tappx.ads;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Reads a JSON object from a URL into a Bundle of its top-level fields.
 */
public class ResponseParser {
    private static final int TIMEOUT_MS = 10000;

    /**
     * Blocking GET; an unreachable URL or a body that is no JSON object gives an empty Bundle.
     */
    public static Bundle parse(String url) {
        Bundle result = new Bundle();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status outside 200 to 299 returns the empty Bundle at once (404 / 100 = 4), and
            // the finally block still disconnects.
            if (connection.getResponseCode() / 100 != 2) {
                return result;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8. An empty body, such as a 204's, doesn't parse as an
            // object, so it goes to the catch.
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is stored in its string form, so the number 5 becomes "5" and a
                // nested object becomes its JSON text.
                result.putCharSequence(key, json.optString(key));
            }
        } catch (Exception e) {
            Logger.logError("Response error", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
