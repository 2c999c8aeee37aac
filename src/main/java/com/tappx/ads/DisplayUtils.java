/*
 * Converts dp to pixels with the display metrics of the context's resources.
 */
package com.tappx.ads;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // The cast truncates; for example, 1.5dp at density 1.5 gives 2.25, which becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
