/*
 * Keeps the activity and both bundles until replay, and reports stage 0, the lowest number among
 * these lifecycle actions.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

/**
 * Replays onInflate on the delegate once DeferredLifecycleHelper.getDelegate returns it.
 */
public final class OnInflateAction implements LifecycleAction {
    public final DeferredLifecycleHelper helper;
    public final Activity activity;
    /**
     * Passed through as the second onInflate argument and never read here.
     */
    public final Bundle attrs;
    public final Bundle savedInstanceState;

    public OnInflateAction(DeferredLifecycleHelper helper, Activity activity, Bundle attrs, Bundle savedInstanceState) {
        this.helper = helper;
        this.activity = activity;
        this.attrs = attrs;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final void invoke() {
        // The delegate is resolved at invoke time, so a null delegate would throw
        // NullPointerException here rather than at construction.
        helper.getDelegate().onInflate(activity, attrs, savedInstanceState);
    }
}
