package com.tappx.ads;

/**
 * Generic callback interface for receiving the result of an async operation.
 *
 * @param <T> The type of result returned
 */
public interface Callback<T> {
    /**
     * There is no separate error path, so failures must be carried inside T.
     */
    void onResult(T result);
}
