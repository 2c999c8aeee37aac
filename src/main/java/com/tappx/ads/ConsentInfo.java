/*
 * Immutable snapshot of the stored consent state: whether consent applies, the answer, the GDPR
 * and US privacy strings, and a timestamp.
 */
package com.tappx.ads;

/**
 * Snapshot of the stored consent state.
 */
public final class ConsentInfo {
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public final Boolean applies;
    public final ConsentAnswer answer;
    public final String gdprConsent;
    public final String usPrivacy;
    public final long timestamp;

    public ConsentInfo(Boolean applies, ConsentAnswer answer, String gdprConsent, String usPrivacy, long timestamp) {
        this.applies = applies;
        this.answer = answer;
        this.gdprConsent = gdprConsent;
        this.usPrivacy = usPrivacy;
        this.timestamp = timestamp;
    }
}
