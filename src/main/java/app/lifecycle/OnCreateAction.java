/*
 * Replays onCreate with the saved bundle on the helper's delegate, reporting stage 1.
 */
package app.lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class OnCreateAction implements LifecycleAction {
    public final DeferredLifecycleHelper helper;
    public final Bundle savedInstanceState;

    public OnCreateAction(DeferredLifecycleHelper helper, Bundle savedInstanceState) {
        this.helper = helper;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final int getState() {
        return 1;
    }

    @Override
    public final void invoke() {
        // The delegate is fetched when invoke runs, not at construction, so the action can be
        // built before the delegate exists.
        helper.getDelegate().onCreate(savedInstanceState);
    }
}
