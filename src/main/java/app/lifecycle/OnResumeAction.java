/*
 * Replays onResume on the helper's delegate as stage 5, the highest among these actions. Only the
 * helper is captured because onResume takes no arguments.
 */
package app.lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class OnResumeAction implements LifecycleAction {
    public final DeferredLifecycleHelper helper;

    public OnResumeAction(DeferredLifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final int getState() {
        return 5;
    }

    @Override
    public final void invoke() {
        helper.getDelegate().onResume();
    }
}
