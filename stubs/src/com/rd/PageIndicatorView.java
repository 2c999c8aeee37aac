/*
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry here
 * serves. Only what the layouts need to inflate it and what the details row sets on it: a plain
 * view that keeps the dot padding, radius and animation.
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int padding;
    private int radius;
    private AnimationType animationType = AnimationType.NONE;

    /** The space between the dots, in dp. */
    public void setPadding(int paddingDp) {
        padding = paddingDp;
    }

    /** The dots' radius, in dp. */
    public void setRadius(int radiusDp) {
        radius = radiusDp;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }
}
