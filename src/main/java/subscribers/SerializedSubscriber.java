/*
 * Wraps a Reactive Streams subscriber so that onNext, onError and onComplete calls arriving from
 * several threads reach it one at a time and stop after a terminal signal. The first thread to
 * signal sets emitting and delivers directly. Threads arriving meanwhile append their signal to
 * queue under this object's lock, and the emitting thread drains the queue until it finds it
 * empty. done is volatile so the unlocked checks at each method's start see termination. request
 * and cancel go straight to upstream.
 */
package subscribers;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    public final Subscriber<? super T> actual;
    public volatile boolean done;
    public boolean emitting;
    /**
     * Created with link capacity 4 only when a signal arrives during emission, and set back to
     * null each time the emitting thread takes it.
     */
    public AppendOnlyLinkedArrayList<Object> queue;
    public Subscription upstream;

    public SerializedSubscriber(Subscriber<? super T> subscriber) {
        this.actual = subscriber;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // validate returns false when upstream is already set, so a second subscription is not
        // accepted. The wrapper, not upstream, becomes the subscriber's Subscription.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.actual.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(T t) {
        if (!this.done) {
            // A null item cancels upstream and is turned into onError with a NullPointerException
            // instead of reaching the subscriber.
            if (t == null) {
                this.upstream.cancel();
                onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
                return;
            }
            synchronized (this) {
                if (this.done) {
                    return;
                }
                // Another thread is delivering, so the item is parked for that thread to deliver
                // after its current call.
                if (this.emitting) {
                    AppendOnlyLinkedArrayList<Object> pending = this.queue;
                    if (pending == null) {
                        pending = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = pending;
                    }
                    pending.add(t);
                    return;
                }
                this.emitting = true;
            }
            this.actual.onNext(t);
            // Drain values queued by other threads while this one was emitting.
            while (true) {
                AppendOnlyLinkedArrayList<Object> pending;
                synchronized (this) {
                    pending = this.queue;
                    if (pending == null) {
                        this.emitting = false;
                        return;
                    }
                    this.queue = null;
                }
                // accept replays the queued signals in order and returns true on reaching a
                // complete or error notification. The loop then exits without clearing emitting,
                // so no later signal is delivered.
                if (pending.accept(this.actual)) {
                    return;
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        if (!this.done) {
            synchronized (this) {
                if (this.done) {
                    return;
                }
                // During another thread's delivery, completion is queued behind the pending items
                // so they reach the subscriber first.
                if (this.emitting) {
                    AppendOnlyLinkedArrayList<Object> pending = this.queue;
                    if (pending == null) {
                        pending = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = pending;
                    }
                    pending.add(NotificationLite.complete());
                    return;
                }
                this.done = true;
                this.emitting = true;
            }
            this.actual.onComplete();
        }
    }

    @Override
    public final void onError(Throwable th) {
        boolean emitError;
        if (this.done) {
            // An error that arrives after termination cannot reach the subscriber and goes to
            // RxJavaPlugins.onError instead.
            RxJavaPlugins.onError(th);
            return;
        }
        synchronized (this) {
            // done was set between the unlocked check and taking the lock, so the error goes to
            // RxJavaPlugins.onError instead.
            if (this.done) {
                emitError = true;
            } else {
                if (this.emitting) {
                    this.done = true;
                    AppendOnlyLinkedArrayList<Object> pending = this.queue;
                    if (pending == null) {
                        pending = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = pending;
                    }
                    // done is set at once, and the error overwrites the queue's first slot, so the
                    // draining thread meets it before any other queued signal, and those signals
                    // are never delivered.
                    pending.setFirst(NotificationLite.error(th));
                    return;
                }
                this.done = true;
                this.emitting = true;
                emitError = false;
            }
        }
        if (emitError) {
            RxJavaPlugins.onError(th);
        } else {
            this.actual.onError(th);
        }
    }

    @Override
    public final void cancel() {
        // Both request and cancel require onSubscribe to have set upstream first.
        this.upstream.cancel();
    }

    @Override
    public final void request(long j) {
        this.upstream.request(j);
    }
}
