/*
 * Base of each request on the SDK's HTTP queue. A subclass supplies the URL and turns the raw
 * response into a Result, and this class carries the listeners, cancel flag, retry policy,
 * priority and queue sequence. The queue gives a request its owning queue and sequence number, and
 * compareTo orders waiting requests. Once the response is parsed, deliverResponse or deliverError
 * passes the outcome on, and finish removes the request from its queue.
 */
package com.tappx.ads;

import java.util.Collections;
import java.util.Map;

/**
 * A request of the SDK's HTTP queue. The result is parsed on a dispatcher thread and delivered
 * to the listeners on the delivery's thread.
 */
public abstract class HttpRequest<T> implements Comparable<HttpRequest<T>> {
    private final Result.SuccessListener<T> successListener;
    private final Result.ErrorListener errorListener;
    private RequestQueue requestQueue;
    private Integer sequence;
    /**
     * Each request gets its own policy, because retry counts and timeouts change as attempts are
     * made: the first attempt gets 2500 ms and one retry is allowed, and the timeout grows by its
     * own size, so the retry gets 5000 ms.
     */
    private RetryPolicy retryPolicy = new RetryPolicy(2500, 1, 1f);
    private Priority priority = Priority.NORMAL;
    private boolean shouldCache = false;
    private boolean canceled;
    private Object tag;

    public HttpRequest(Result.SuccessListener<T> successListener, Result.ErrorListener errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public abstract Result<T> parseResponse(HttpResponse response);

    public abstract String getUrl();

    public Method getMethod() {
        return Method.GET;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public String getCacheKey() {
        return getMethod() + ":" + getUrl();
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void addMarker(String marker) {
    }

    public HttpRequest<T> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public HttpRequest<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public HttpRequest<T> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Listeners are optional; a null one drops the value or error without notice.
     */
    public void deliverResponse(T value) {
        if (successListener != null) {
            successListener.onSuccess(value);
        }
    }

    public void deliverError(AdLoadException error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Removes the request from its queue once it is delivered or dropped.
     */
    public void finish(String marker) {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    /**
     * Higher priority first, then first in, first out.
     */
    @Override
    public int compareTo(HttpRequest<T> other) {
        // Ordinals run from LOW to IMMEDIATE, so other minus mine is negative when this request
        // ranks higher: HIGH (2) against NORMAL (1) gives 1 - 2 = -1, and HIGH goes first.
        if (priority != other.priority) {
            return other.priority.ordinal() - priority.ordinal();
        }
        // A request without a sequence counts as 0. Equal priorities then go by sequence, so 3
        // against 5 gives -2 and the earlier request runs first.
        int mine = sequence == null ? 0 : sequence;
        int theirs = other.sequence == null ? 0 : other.sequence;
        return mine - theirs;
    }
}
