/*
 * Runs as a thread taking requests from the cache queue: canceled ones are finished, cache hits
 * are parsed and posted to the delivery, and misses are moved to the network queue. quit stops the
 * loop by setting a flag and interrupting the thread.
 */
package com.tappx.ads;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers cacheable requests from the cache, and passes misses to the network queue.
 */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<HttpRequest<?>> cacheQueue;
    private final BlockingQueue<HttpRequest<?>> networkQueue;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit;

    public CacheDispatcher(BlockingQueue<HttpRequest<?>> cacheQueue, BlockingQueue<HttpRequest<?>> networkQueue, Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        // The flag is set before the interrupt, so the catch in run sees it and returns.
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            HttpRequest<?> request;
            try {
                // Blocks until a request arrives. An interrupt while work is in progress stays
                // pending, and the next take throws at once.
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                // An interrupt without quit is ignored, and the loop waits again.
                continue;
            }
            if (request.isCanceled()) {
                request.finish("cache-discard-canceled");
                continue;
            }
            // With no cache, every request that is not canceled goes to the network queue.
            HttpResponse cached = cache == null ? null : cache.get(request.getCacheKey());
            if (cached == null) {
                networkQueue.add(request);
            } else {
                // A hit is parsed and posted here and never reaches the network.
                delivery.postResponse(request, request.parseResponse(cached));
            }
        }
    }
}
