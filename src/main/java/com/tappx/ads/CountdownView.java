/*
 * Ad overlay made of two TextViews that fill the same frame: one shows the remaining seconds, and
 * one shows the close control, which starts hidden.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the remaining seconds of a video ad, and the close control once closing is allowed.
 */
public class CountdownView extends FrameLayout {
    private final TextView secondsView;
    private final TextView closeView;

    public CountdownView(Context context) {
        super(context);
        secondsView = new TextView(context);
        secondsView.setGravity(Gravity.CENTER);
        addView(secondsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new TextView(context);
        closeView.setGravity(Gravity.CENTER);
        closeView.setText("\u2715");
        closeView.setVisibility(View.GONE);
        addView(closeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Swaps the two views, so that exactly one of them is visible after this call.
     */
    public void setCloseEnabled(boolean enabled) {
        closeView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        secondsView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Changes only the seconds view and leaves the close view as it is.
     */
    public void setCountdownVisible(boolean visible) {
        secondsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param progress played fraction, 0 to 1
     * @param remainingSeconds whole seconds left
     */
    public void updateCountdown(float progress, int remainingSeconds) {
        // Shows the whole seconds as plain text, so 7 is shown as "7".
        secondsView.setText(String.valueOf(remainingSeconds));
    }
}
