/*
 * A callback that receives a single result when an operation succeeds.
 */
package com.tappx.ads;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
