package com.tappx.ads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * This class does the logic of following redirects.
 */
public class RedirectFollower {

    /**
     * Checks if the redirect indicated in the headers can be followed. 
     * @param request The request that was made. 
     * @param headers The headers received. 
     * @return the same request with its URL pointing to the redirect, or null if the redirect can't be followed.
     */
    public static <T> HttpRequest<T> follow(HttpRequest<T> request, List<HttpHeader> headers) {
        // Only a RedirectableRequest can carry a redirect URL; any other request type returns null
        // without reading the headers.
        if (request instanceof RedirectableRequest) {
            for (HttpHeader entry : headers) {
                // Only the first Location header, matched case-insensitively, is used; any later
                // ones are never read.
                if (entry.getName().equalsIgnoreCase("Location")) {
                    RedirectableRequest redirectable = (RedirectableRequest) request;
                    try {
                        String location = entry.getValue();
                        if (location == null || location.trim().isEmpty()) {
                            return null;
                        }
                        URL newLocation = new URL(new URL(request.getUrl()), location);
                        redirectable.redirectUrl = newLocation.toString();
                        return request;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
