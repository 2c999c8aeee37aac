package com.tappx.ads;

/**
 * Sends a request and returns the server's response.
 */
public interface Network {
    HttpResponse performRequest(HttpRequest<?> request) throws AdLoadException;
}
