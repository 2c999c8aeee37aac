/*
 * A fixed, opaque color drawable whose color is parsed from a hex string.
 */
package app.seekbar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

class PlaceholderDrawable : ColorDrawable(Color.parseColor("#1B1B1B"))
