package com.tappx.ads;

/**
 * HTTP method of a request.
 */
public enum Method {
    GET,
    POST
}
