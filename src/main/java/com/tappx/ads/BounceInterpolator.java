/*
 * Bounce easing made of four parabolic arcs. Each arc peaks at 1, e.g. at input 1/2.75 the first
 * arc gives 7.5625/7.5625 = 1, and input 1 gives about 0.015625 + 0.984375 = 1.
 */
package com.tappx.ads;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 1 / 2.75) {
            return 7.5625f * input * input;
        } else if (input < 2 / 2.75) {
            // Shifts input to the arc's centre, so the arc's low point is 0.75, the next two
            // 0.9375 and 0.984375.
            return 7.5625f * (float) (input -= 1.5 / 2.75) * input + 0.75f;
        } else if (input < 2.5 / 2.75) {
            return 7.5625f * (float) (input -= 2.25 / 2.75) * input + 0.9375f;
        } else {
            return 7.5625f * (float) (input -= 2.625 / 2.75) * input + 0.984375f;
        }
    }
}
