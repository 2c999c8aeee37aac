/*
 * A GET request with a 10-second timeout that allows zero retries and parses the body as one JSON
 * object.
 */
package com.tappx.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET whose response body is a JSON object; an empty body gives an empty object.
 */
public class JsonRequest extends HttpRequest<JSONObject> {
    private final String url;

    public JsonRequest(String url, Result.SuccessListener<JSONObject> successListener, Result.ErrorListener errorListener) {
        super(successListener, errorListener);
        this.url = url;
        setRetryPolicy(new RetryPolicy(10000, 0, 0f));
    }

    @Override
    public Result<JSONObject> parseResponse(HttpResponse response) {
        String text = response.getText();
        try {
            // A null or whitespace-only body yields an empty object. Any other text that isn't an
            // object, such as [1], becomes a PARSE_ERROR failure rather than an exception.
            return Result.success(text == null || text.trim().isEmpty() ? new JSONObject() : new JSONObject(text));
        } catch (JSONException e) {
            return Result.failure(new AdLoadException(AdLoadException.AdLoadErrorType.PARSE_ERROR));
        }
    }

    @Override
    public String getUrl() {
        return url;
    }
}
