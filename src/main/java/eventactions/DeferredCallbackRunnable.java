/*
 * Wraps an optional Kotlin callback as an RxJava Action, so that run() invokes the callback, with
 * variant deciding how a missing callback is handled.
 */
package eventactions;

import io.reactivex.rxjava3.functions.Action;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class DeferredCallbackRunnable implements Action {
    // 0 tolerates a missing callback, any other value requires one.
    public final int variant;
    public final Function0 callback;

    public DeferredCallbackRunnable(Function0 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // Variant 0: a null callback makes run() a no-op.
                Function0<Unit> callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                Function0 callback2 = this.callback;
                // Other variants: a null callback throws here instead of being skipped, so the
                // Action fails when it is run.
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke();
                return;
        }
    }
}
