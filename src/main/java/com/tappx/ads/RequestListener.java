package com.tappx.ads;

/**
 * Receives start, progress and finish callbacks for a Request.
 */
public interface RequestListener {

    void onStart(Request<?> request);

    void onProgress(Request<?> request, int percent);

    void onFinish(Request<?> request);
}
