/*
 * A worker thread that takes requests from a blocking queue, sends each one through the Network
 * and parses the response with the request's own parser. It may store the response in the cache,
 * then hands the result or error to the ResponseDelivery. quit sets the flag before it interrupts,
 * so the wake-up from take ends the loop.
 */
package com.tappx.ads;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that sends the requests of the network queue and posts their results.
 */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<HttpRequest<?>> queue;
    private final Network network;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit;

    public NetworkDispatcher(BlockingQueue<HttpRequest<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            HttpRequest<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            process(request);
        }
    }

    private void process(HttpRequest<?> request) {
        // A canceled request leaves the queue without either listener being called.
        if (request.isCanceled()) {
            request.finish("network-discard-cancelled");
            return;
        }
        try {
            HttpResponse response = network.performRequest(request);
            Result<?> result = request.parseResponse(response);
            // Only successful parses are cached, and a null cache turns caching off.
            if (request.shouldCache() && result.isSuccess() && cache != null) {
                cache.put(request.getCacheKey(), response);
            }
            delivery.postResponse(request, result);
        } catch (AdLoadException e) {
            delivery.postError(request, e);
        } catch (RuntimeException e) {
            delivery.postError(request, new AdLoadException(AdLoadException.AdLoadErrorType.PARSE_ERROR));
        }
    }
}
