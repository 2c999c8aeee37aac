/*
 * Replays onCreateView on the helper's delegate and places the returned view in a container,
 * reporting stage 2.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class OnCreateViewAction implements LifecycleAction {
    public final DeferredLifecycleHelper helper;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedInstanceState;

    public OnCreateViewAction(DeferredLifecycleHelper helper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.helper = helper;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final int getState() {
        return 2;
    }

    @Override
    public final void invoke() {
        // Clearing first keeps the container at one child: invoked twice, it holds only the latest
        // view instead of stacking both.
        container.removeAllViews();
        // The saved inflater, parent and bundle are passed unchanged, and the delegate is read
        // now, so it must exist when the action runs.
        View view = helper.getDelegate().onCreateView(inflater, parent, savedInstanceState);
        container.addView(view);
    }
}
