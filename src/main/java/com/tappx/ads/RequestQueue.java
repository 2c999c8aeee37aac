/*
 * Request dispatch queue: add registers a request, stamps it with a sequence number and routes it
 * to the cache queue or, if it should not be cached, straight to the network queue. start launches
 * one cache dispatcher and a fixed number of network dispatchers that take from these priority
 * queues, each given the cache and the response delivery, which by default targets the main
 * looper. finish removes a request from the current set and informs finished and event listeners;
 * cancelAll cancels matching requests in that set.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    /**
     * Supplies increasing sequence numbers; the first call returns 1.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * Requests added but not yet finished; every access in this class synchronizes on the set
     * itself.
     */
    private final Set<HttpRequest<?>> currentRequests = new HashSet<HttpRequest<?>>();
    private final PriorityBlockingQueue<HttpRequest<?>> cacheQueue = new PriorityBlockingQueue<HttpRequest<?>>();
    private final PriorityBlockingQueue<HttpRequest<?>> networkQueue = new PriorityBlockingQueue<HttpRequest<?>>();
    private final List<RequestFinishedListener> finishedListeners = new ArrayList<RequestFinishedListener>();
    private final List<RequestEventListener> requestListeners = new ArrayList<RequestEventListener>();

    private final Cache cache;
    private final Network network;
    private final ResponseDelivery delivery;
    /**
     * Sized from threadPoolSize at construction; the slots stay null until start fills them.
     */
    private final NetworkDispatcher[] networkDispatchers;

    private CacheDispatcher cacheDispatcher;

    public RequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public interface RequestFilter {
        boolean apply(HttpRequest<?> request);
    }

    public int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    public void start() {
        // Quits any dispatchers from an earlier start first, so calling start twice does not leave
        // the old ones running alongside the new ones.
        stop();
        cacheDispatcher = new CacheDispatcher(
                cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(
                    networkQueue, network, cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher networkDispatcher : networkDispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.quit();
            }
        }
    }

    /**
     * Cancels in place without removing; in this class a request leaves currentRequests only
     * through finish.
     */
    public void cancelAll(RequestFilter filter) {
        synchronized (currentRequests) {
            for (HttpRequest<?> request : currentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAllByTag(final Object tag) {
        // A null tag would make TagFilter match every request whose getTag() returns null, so it
        // is rejected here.
        if (tag == null) {
            throw new IllegalArgumentException(
                    "Cannot cancelAll with a null tag");
        }
        cancelAll(new TagFilter(tag));
    }

    public <T> void finish(HttpRequest<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }

        // Finished listeners run while the list's lock is held, after the request has already left
        // currentRequests.
        synchronized (finishedListeners) {
            for (RequestFinishedListener listener : finishedListeners) {
                listener.onRequestFinished(request);
            }
        }

        // 5: the request has finished
        sendRequestEvent(request, 5);
    }

    /**
     * Adds a Request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public <T> HttpRequest<T> add(HttpRequest<T> request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");

        // 0: the request has been queued
        sendRequestEvent(request, 0);

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.shouldCache()) {
            networkQueue.add(request);
            return request;
        }

        cacheQueue.add(request);
        return request;
    }

    /**
     * Defaults delivery to an ExecutorDelivery posting through a Handler on the main looper.
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, Network network) {
        // Defaults to four network dispatchers.
        this(cache, network, 4);
    }

    /**
     * Callback interface for completed requests.
     */
    @Deprecated
    public interface RequestFinishedListener<T> {
        /** Called when a request has finished processing. */
        void onRequestFinished(HttpRequest<T> request);
    }

    /** Listeners for changes on the state of a request */
    public interface RequestEventListener {
        void onRequestEvent(HttpRequest<?> request, int event);
    }

    /**
     * Listeners run in list order while the list's lock is held.
     */
    public void sendRequestEvent(HttpRequest<?> request, int event) {
        synchronized (requestListeners) {
            for (RequestEventListener listener: requestListeners) {
                listener.onRequestEvent(request, event);
            }
        }
    }
}
