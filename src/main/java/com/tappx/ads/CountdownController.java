package com.tappx.ads;

/**
 * Updates countdown views during playback progress.
 */
public class CountdownController {
    /** The view showing progress and remaining time. */
    private final CountdownView view;

    /** Total duration in milliseconds. */
    private int duration;

    /** Last recorded progress; earlier positions are ignored. */
    private int lastProgress;

    /** Whether the countdown is active. Always starts enabled. */
    private boolean enabled = true;

    /**
     * Creates a controller tied to the given view.
     *
     * @param view progress UI
     */
    public CountdownController(CountdownView view) {
        this.view = view;
        // Close starts disabled; this class never enables it.
        view.setCloseEnabled(false);
    }

    /**
     * Sets the countdown duration.
     *
     * @param durationMs duration in milliseconds
     */
    public void setDuration(int durationMs) {
        this.duration = durationMs;

        // Only hides the countdown when it is disabled; the duration is stored either way.
        if (!enabled) {
            view.setCountdownVisible(false);
        }
    }

    /**
     * Updates the UI when playback progresses.
     *
     * @param total total duration of the video
     * @param progress current playback position
     */
    public void updateProgress(int total, int progress) {
        if (!this.enabled) {
            return;
        }

        // Positions earlier than the last recorded one are ignored, so seeking back never rewinds
        // the countdown.
        if (progress < lastProgress) {
            return;
        }

        // Progress past total hides the countdown and leaves lastProgress unchanged.
        if (total - progress < 0) {
            view.setCountdownVisible(false);
        } else {
            // The fraction uses the stored duration, not total: duration 10000 and progress 2500
            // give 0.25 with 8 seconds shown.
            view.updateCountdown(progress * 1.0f / duration, (int) toSeconds(duration - progress));

            lastProgress = progress;
        }
    }

    /**
     * Raw milliseconds to seconds, rounded up.
     *
     * @param milliseconds time to convert
     * @return seconds as a long
     */
    private static long toSeconds(long milliseconds) {
        // Rounds up: 7500 ms gives 8, 7000 gives 7, and 1 gives 1.
        return Math.round(Math.ceil(milliseconds / 1000f));
    }

    /**
     * Enables or disables the countdown UI.
     *
     * @param withCountdown flag that displays the countdown.
     */
    public void setCountdownEnabled(boolean withCountdown) {
        this.enabled = withCountdown;

        if (!withCountdown && view != null) {
            view.setCountdownVisible(false);
        }
    }
}
