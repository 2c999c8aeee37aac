/*
 * Replays onStart on the helper's delegate as stage 4, between view creation (2) and resume (5).
 * Only the helper is captured because onStart takes no arguments.
 */
package app.lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class OnStartAction implements LifecycleAction {
    public final DeferredLifecycleHelper helper;

    public OnStartAction(DeferredLifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final int getState() {
        return 4;
    }

    @Override
    public final void invoke() {
        helper.getDelegate().onStart();
    }
}
