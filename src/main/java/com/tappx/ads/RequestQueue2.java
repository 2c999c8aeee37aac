package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues tracking URL requests for execution.
 * Processes {@link RequestTask} objects that represent URL tracking requests.
 */
public class RequestQueue2 {
    /**
     * Executor that runs queued ad requests.
     */
    public final RequestQueue store;

    /**
     * Creates a new RequestQueue with the given executor.
     *
     * @param store the executor to run ad requests
     */
    public RequestQueue2(RequestQueue store) {
        this.store = store;
    }

    /**
     * Gets the global RequestQueue instance for the given context.
     *
     * @param appContext application context
     * @return shared RequestQueue instance
     */
    private static RequestQueue2 getInstance(Context appContext) {
        // Looks up the shared queue on every call through EventActionsViewModel for the given
        // context.
        return SdkModules.getInstance(appContext).createSessionRepository();
    }

    /**
     * Enqueues tracking events using the global queue.
     *
     * @param pendingEvents list of events to enqueue
     * @param adCode error code passed to the URL builder
     * @param assetTimeMs playback position passed to the URL builder, may be null
     * @param token asset URI passed to the URL builder
     * @param context context to access the queue
     */
    public static void enqueue(List<TrackingEvent> pendingEvents, AdTarget adCode, Integer assetTimeMs, String token, Context context) {
        RequestQueue2 queue = getInstance(context);
        queue.enqueue(pendingEvents, adCode, assetTimeMs, token);
    }

    /**
     * Enqueues a list of tracking URLs.
     *
     * @param urls collection of URLs to enqueue, may be null
     */
    public void enqueueAll(Iterable<String> urls) {
        enqueueAll(urls, null);
    }

    /**
     * Enqueues a list of tracking URLs with a listener for results.
     *
     * @param urls collection of URLs to enqueue, may be null; empty entries are skipped
     * @param listener optional listener for successful and failed requests, may be null
     */
    public void enqueueAll(Iterable<String> urls, Listener listener) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Null or empty URLs are skipped, and no listener callback is made for them.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Each URL gets its own adapter, so onSuccess reports the URL that actually succeeded.
            RequestQueue2.ListenerAdapter listenerAdapter = new RequestQueue2.ListenerAdapter(url, listener);
            UrlRequest requestTask = new UrlRequest(url, listenerAdapter, listenerAdapter);
            this.store.add(requestTask);
        }
    }

    /**
     * Enqueues calls for the given tracking events.
     *
     * @param events list of events to enqueue
     * @param adCode error code passed to the URL builder
     * @param videoPosition playback position passed to the URL builder, may be null
     * @param assetUri asset URI passed to the URL builder
     */
    public void enqueue(List<TrackingEvent> events, AdTarget adCode, Integer videoPosition, String assetUri) {
        // events must not be null; null entries inside it are skipped.
        ArrayList<String> eventUrls = new ArrayList<>(events.size());
        for (TrackingEvent event : events) {
            // Sends events not yet sent, and also flagged events even if they were sent already.
            if (event != null && (!event.isSent() || event.isFlagged())) {
                eventUrls.add(event.getUrl());
                // The event is marked sent before its request runs, so a failed request is not
                // re-sent here unless the event is flagged.
                event.markSent();
            }
        }
        TrackingUrlBuilder trackingUrlBuilder = new TrackingUrlBuilder(eventUrls);
        // The builder receives the error code, playhead and asset URI, and every URL it outputs is
        // queued without a listener.
        enqueueAll(trackingUrlBuilder.setErrorCode(adCode)
                .setPlayhead(videoPosition).setAssetUri(assetUri).build());
    }

    /**
     * Listener for request results.
     */
    public interface Listener {
        /**
         * Called when a request fails.
         */
        void onFailure();

        /**
         * Called when a request succeeds.
         *
         * @param url the URL that was successfully requested
         */
        void onSuccess(String url);
    }

    /**
     * Adapter that bridges success and error callbacks.
     */
    public static final class ListenerAdapter implements Result.SuccessListener<Void>, Result.ErrorListener {
        public final String url;
        public final Listener listener;

        /**
         * Creates an adapter for success and error callbacks.
         *
         * @param url request URL
         * @param listener listener to forward results to
         */
        public ListenerAdapter(String url, Listener listener) {
            this.url = url;
            this.listener = listener;
        }

        /**
         * Called when the request succeeds.
         *
         * @param result result value
         */
        @Override
        public final void onSuccess(Void result) {
            // With no listener, results are discarded.
            if (this.listener != null) {
                this.listener.onSuccess(this.url);
            }
        }

        /**
         * Called when the request fails.
         *
         * @param error error details
         */
        @Override
        public final void onError(AdLoadException error) {
            // The error details are dropped; the listener only learns that a request failed.
            if (this.listener != null) {
                this.listener.onFailure();
            }
        }
    }
}
