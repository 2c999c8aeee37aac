/*
 * Mutable per-request state: the current timeout and the attempts used so far, both advanced by
 * retry.
 */
package com.tappx.ads;

/**
 * Timeout and retries of a request.
 */
public class RetryPolicy {
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxRetries;
    private final float backoffMultiplier;
    private boolean shouldRetry = true;

    public RetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public RetryPolicy setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
        return this;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Prepares the next attempt, or throws the error when no attempt is left.
     */
    public void retry(AdLoadException error) throws AdLoadException {
        // The attempt is counted first, so with maxRetries 1 the first call passes and the second
        // throws; with 0, no retry is ever granted.
        currentRetryCount++;
        if (!shouldRetry || currentRetryCount > maxRetries) {
            throw error;
        }
        // The timeout grows by itself times the multiplier: 2500 ms with 1.0 becomes 5000 ms, and
        // the cast drops any fraction.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
    }
}
