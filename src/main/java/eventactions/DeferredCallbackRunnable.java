package eventactions;

import actions.Action;

import functions.Callback;

import intrinsics.Intrinsics;

import types.Unit;

/**
 * An action that runs the held callback.
 */
public final class DeferredCallbackRunnable implements Action {
    // 0 tolerates a missing callback, any other value requires one.
    public final int variant;
    public final Callback callback;

    public DeferredCallbackRunnable(Callback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // A null callback is skipped without error.
                Callback<Unit> callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                Callback callback2 = this.callback;
                // A null callback fails here instead of being skipped.
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke();
                return;
        }
    }
}
