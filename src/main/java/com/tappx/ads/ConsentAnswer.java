/*
 * Consent answer that also records its source, the developer or the user.
 */
package com.tappx.ads;

/**
 * A consent answer together with who gave it
 */
public enum ConsentAnswer {
    GRANTED_DEVELOPER,
    DENIED_DEVELOPER,
    GRANTED_USER,
    DENIED_USER,
    /**
     * MISSING_ANSWER makes isDenied, isGranted and isUserAnswer all return false, so callers must
     * treat it as neither granted nor denied.
     */
    MISSING_ANSWER;

    public boolean isDenied() {
        switch (this) {
            case DENIED_USER:
            case DENIED_DEVELOPER:
                return true;

            default:
                return false;
        }
    }

    /**
     * True only for the two user answers, whatever their value.
     */
    public boolean isUserAnswer() {
        switch (this) {
            case GRANTED_USER:
            case DENIED_USER:
                return true;

            default:
                return false;
        }
    }

    public boolean isGranted() {
        switch (this) {
            case GRANTED_USER:
            case GRANTED_DEVELOPER:
                return true;

            default:
                return false;
        }
    }
}
