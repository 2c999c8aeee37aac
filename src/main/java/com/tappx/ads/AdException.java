package com.tappx.ads;

/**
 * Exception that may carry an {@link HttpResponse}.
 */
public class AdException extends Exception {

    /**
     * The {@link HttpResponse} of this exception, or null.
     */
    public final HttpResponse cause;

    public AdException() {
        this.cause = null;
    }

    public AdException(HttpResponse cause) {
        this.cause = cause;
    }

    /**
     * The wrapped Throwable is reachable through getCause(). The HttpResponse field stays null.
     */
    public AdException(Throwable e) {
        super(e);
        this.cause = null;
    }

    public void setDelay(long delay){}
}
