package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Configures and manages the visibility and positioning of a TextButton.
 */
public class OverlayButton {
    /** Color used for stroke in overlay. */
    private static final int LIGHT_STROKE_COLOR = Color.parseColor("#44ffffff");
    /** Color used for dark fill in overlay. */
    private static final int DARK_FILL_COLOR    = Color.parseColor("#44000000");
    /** Color used for gray fill in overlay. */
    private static final int GRAY_FILL_COLOR    = Color.parseColor("#44444444");

    /** Parameters for corner positioning. */
    private final RelativeLayout.LayoutParams cornerParams;
    /** Parameters for anchored positioning. */
    private final RelativeLayout.LayoutParams anchoredParams;
    /** the TextButton being managed. */
    private final TextButton view;

    /** Whether the button should be shown when ready. */
    private boolean showOnReady;
    /** Whether the ad is skippable. */
    private boolean skippable;
    /** Whether the button has been force-shown. */
    private boolean forceVisible;
    /** Whether the creative is ready to show. */
    private boolean ready;
    /** Whether playback is finished. */
    private boolean finished;

    /**
     * Constructs an OverlayButton controller.
     *
     * @param context       used to load resources and metrics
     * @param view          the TextButton to manage
     * @param anchorId      optional ID of the view to align with (0 for no anchor)
     * @param canSkip       initial skippable flag
     * @param readyOnShow   value indicating show when ready
     */
    public OverlayButton(
        Context context,
        TextButton view,
        int anchorId,
        boolean canSkip,
        boolean readyOnShow
    ) {
        this.view = view;
        styleView(view);
        view.setId((int) ViewIds.generateId());

        skippable     = canSkip;
        showOnReady   = readyOnShow;
        forceVisible  = false;

        int width   = DisplayUtils.dpToPx(150f, context);
        int height  = DisplayUtils.dpToPx(40f, context);
        int margin  = DisplayUtils.dpToPx(15f, context);

        // Anchored layout: aligned to the bottom-right of another view
        anchoredParams = new RelativeLayout.LayoutParams(width, height);
        anchoredParams.setMargins(margin, margin, margin, margin);
        // An anchorId of 0 means no anchor, and the button falls back to the parent's
        // bottom-right, the same as cornerParams.
        if (anchorId != 0) {
            anchoredParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            anchoredParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        } else {
            anchoredParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            anchoredParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // Corner layout: bottom-right
        cornerParams = new RelativeLayout.LayoutParams(width, height);
        cornerParams.setMargins(margin, margin, margin, margin);
        cornerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The ready flag starts false, so the button always starts out GONE until show or
        // markLoaded is called.
        updateVisibility();
    }

    /**
     * Applies base styling to the TextButton.
     */
    private void styleView(TextButton view) {
        view.setText("");
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        view.setClickable(true);

        int pad = DisplayUtils.dpToPx(3f, view.getContext());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

        GradientDrawable normal = createBackground(view, DARK_FILL_COLOR);
        GradientDrawable pressed = createBackground(view, GRAY_FILL_COLOR);

        // Focused and selected states reuse the normal background, so only a press changes the
        // fill, to gray.
        Drawable bgSelector = new GradientBuilder()
            .setDefaultDrawable(normal)
            .setFocusedDrawable(normal)
            .setSelectedDrawable(normal)
            .setPressedDrawable(pressed)
            .build();

        view.setBackground(bgSelector);
    }

    /**
     * Updates the visibility of the TextButton based on the current state.
     */
    private void updateVisibility() {
        // The checks run in order: the button stays hidden unless showOnReady and ready are both
        // set.
        if (!showOnReady) {
            view.setVisibility(View.GONE);
            return;
        }

        if (!ready) {
            view.setVisibility(View.GONE);
            return;
        }

        // Once playback finishes, a skippable ad hides the button unless setForceVisible(true) was
        // called first.
        if (finished && skippable && !forceVisible) {
            view.setVisibility(View.GONE);
            return;
        }

        // Only landscape uses the anchored params; portrait and undefined orientations use the
        // corner params. The params are reapplied on every call, so a rotation moves the button.
        int orientation = view.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            view.setLayoutParams(cornerParams);
        } else {
            view.setLayoutParams(anchoredParams);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the button if conditions allow.
     */
    public void show() {
        // Sets ready without setting finished, so the finished/skippable rule does not apply yet.
        ready = true;
        updateVisibility();
    }

    /**
     * Creates a GradientDrawable with given fill color and stroke.
     *
     * @param v     the TextButton for context
     * @param color fill color to apply
     * @return configured GradientDrawable
     */
    private GradientDrawable createBackground(TextButton v, int color) {
        int strokeW = DisplayUtils.dpToPx(2f, v.getContext());
        int radius = DisplayUtils.dpToPx(10f, v.getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // Holds eight values, an x and y radius for each of the four corners, all equal here.
        bg.setCornerRadii(new float[] {
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        });
        bg.setColor(color);
        bg.setStroke(strokeW, LIGHT_STROKE_COLOR);
        return bg;
    }

    /**
     * Handles configuration changes to reposition the button.
     */
    public void onConfigurationChanged(Configuration configuration) {
        // The argument is ignored; the orientation is read again from the view's resources.
        updateVisibility();
    }

    /**
     * Marks the button as ready and playback as finished, then updates visibility.
     */
    public void markLoaded() {
        // Setting finished here means a skippable, non-forced button is hidden instead of shown.
        ready    = true;
        finished = true;
        updateVisibility();
    }

    /**
     * Sets whether the button should be forced visible.
     *
     * @param visible value indicating force visible
     */
    public void setForceVisible(boolean visible) {
        // Does not call updateVisibility, so the change only takes effect on the next show,
        // markLoaded or configuration change.
        forceVisible = visible;
    }
}
