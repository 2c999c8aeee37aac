package com.tappx.ads;

/**
 * Receives start, progress and finish callbacks for an HttpRequest.
 */
public interface RequestListener {

    void onStart(HttpRequest<?> request);

    void onProgress(HttpRequest<?> request, int percent);

    void onFinish(HttpRequest<?> request);
}
