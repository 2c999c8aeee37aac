package com.tappx.ads;

/**
 * Responses kept by cache key for requests that may be cached.
 */
public interface Cache {
    HttpResponse get(String key);

    void put(String key, HttpResponse response);
}
