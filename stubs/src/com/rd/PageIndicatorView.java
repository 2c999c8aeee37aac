/*
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry here
 * serves. Only what the layouts need to inflate it: a plain view.
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
