/*
 * Builds a request URL from a decoded endpoint followed by the app key, parses the response, and
 * counts it as valid only when its HTML text, trimmed, is exactly "1"; the outcome is logged
 * either way.
 */
package com.tappx.ads;

public class ResponseChecker {

    public String resolveUrl(String appKey) {
        return buildUrl(appKey);
    }

    private String buildUrl(String _appKey) {

        final StringBuilder endpoint = new StringBuilder();
        endpoint.append(getEndpoint());
        // The key is appended as is, with no separator or encoding.
        endpoint.append(_appKey);
        return endpoint.toString();
    }

    public boolean checkResponse(String appKey) {

        final CharSequence html = ResponseParser.parse(buildUrl(appKey)).getCharSequence("HTML");
        // A missing HTML value becomes an empty string, so the check returns false instead of
        // throwing.
        String validation = textOrDefault(html, "");
        validation = validation.trim();
        final boolean ok = validation.equals("1");
        if(ok) {
            Logger.log("ti->ok");
        } else {
            Logger.log("ti->ko");
        }

        return ok;

    }

    private String textOrDefault(CharSequence text, String defaultValue) {
        if (text != null) {
            return text.toString();
        }
        return defaultValue;
    }

    private String getEndpoint() {

        final String decoded = StringCodec.decode("wB98799JR2eOU8JQBj+AirJiMR1odQqWWeVt5DvdwLDbO/6GMnE3dISVriMmbsHg");
        return decoded;
    }

}
