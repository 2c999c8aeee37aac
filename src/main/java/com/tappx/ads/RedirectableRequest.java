package com.tappx.ads;

/**
 * A request that is sent again to the Location of a redirect response.
 */
public abstract class RedirectableRequest<T> extends HttpRequest<T> {
    public String redirectUrl;

    public RedirectableRequest(Result.SuccessListener<T> successListener, Result.ErrorListener errorListener) {
        super(successListener, errorListener);
    }
}
