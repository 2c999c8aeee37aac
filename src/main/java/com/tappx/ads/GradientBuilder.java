/*
 * Fluent builder whose setters store one drawable per state and return this; build adds only the
 * non-null drawables.
 */
package com.tappx.ads;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a StateListDrawable from the drawables of each button state.
 */
public class GradientBuilder {
    private Drawable defaultDrawable;
    private Drawable focusedDrawable;
    private Drawable selectedDrawable;
    private Drawable pressedDrawable;

    public GradientBuilder setDefaultDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;
        return this;
    }

    public GradientBuilder setFocusedDrawable(Drawable drawable) {
        this.focusedDrawable = drawable;
        return this;
    }

    public GradientBuilder setSelectedDrawable(Drawable drawable) {
        this.selectedDrawable = drawable;
        return this;
    }

    public GradientBuilder setPressedDrawable(Drawable drawable) {
        this.pressedDrawable = drawable;
        return this;
    }

    /**
     * With nothing set, this returns an empty StateListDrawable.
     */
    public Drawable build() {
        StateListDrawable result = new StateListDrawable();
        // The first matching state wins, so the default comes last.
        if (pressedDrawable != null) {
            // Pressed is added first, so a view that is both pressed and focused shows the pressed
            // drawable.
            result.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (focusedDrawable != null) {
            // Focused comes before selected, so a view in both states shows the focused drawable.
            result.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        }
        if (selectedDrawable != null) {
            result.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (defaultDrawable != null) {
            // The empty state set matches any state, so it catches whatever the entries above did
            // not.
            result.addState(new int[]{}, defaultDrawable);
        }
        return result;
    }
}
