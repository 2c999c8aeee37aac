/*
 * Delivers request results on the thread of the given Handler, routing errors through the same
 * path as Result failures.
 */
package com.tappx.ads;

import android.os.Handler;

/**
 * Delivers results on the thread of a Handler.
 */
public class ExecutorDelivery implements ResponseDelivery {
    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(final HttpRequest<?> request, final Result<?> result) {
        // Delivery is posted, so it runs later on the handler's thread, not on the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, result);
            }
        });
    }

    @Override
    public void postError(HttpRequest<?> request, AdLoadException error) {
        // An error is wrapped as a failed Result and takes the same path as a response.
        postResponse(request, Result.failure(error));
    }

    /**
     * The value is cast to the request's type unchecked, so a Result whose value is of the wrong
     * type surfaces only at delivery.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(HttpRequest<T> request, Result<?> result) {
        // A request canceled while its result was on the way is dropped.
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (result.isSuccess()) {
            request.deliverResponse((T) result.value);
        } else {
            request.deliverError(result.error);
        }
        // Each request that is delivered is finished afterwards, whether it succeeded or failed.
        request.finish("done");
    }
}
