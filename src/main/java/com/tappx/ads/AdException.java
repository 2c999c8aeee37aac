package com.tappx.ads;

/**
 * Exception that may carry an {@link ErrorCause}.
 */
public class AdException extends Exception {

    /**
     * The {@link ErrorCause} of this exception, or null.
     */
    public final ErrorCause cause;

    public AdException() {
        this.cause = null;
    }

    public AdException(ErrorCause cause) {
        this.cause = cause;
    }

    /**
     * The wrapped Throwable is reachable through getCause(). The ErrorCause field stays null.
     */
    public AdException(Throwable e) {
        super(e);
        this.cause = null;
    }

    public void setDelay(long delay){}
}
