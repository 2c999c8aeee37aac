package com.tappx.ads;

/**
 * Callback interface for receiving asynchronous string results.
 */
public interface StringCallback {
    /**
     * Called when a string result is available.
     *
     * @param url the resulting string from the async operation
     */
    void onString(String url);
}
