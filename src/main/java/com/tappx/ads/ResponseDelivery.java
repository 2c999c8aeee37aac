package com.tappx.ads;

/**
 * Hands parsed results and errors to the request's listeners.
 */
public interface ResponseDelivery {
    void postResponse(HttpRequest<?> request, Result<?> result);

    void postError(HttpRequest<?> request, AdLoadException error);
}
