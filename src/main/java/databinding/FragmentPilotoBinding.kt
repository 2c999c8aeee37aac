package com.google.android.gms.internal.ads

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.PilotoBinding

/**
 * View binding of fragment_piloto: the root (a, e), the carrier logo, the dialed number and its
 * wrapper, the overlay bar (f), the poster and the recording mark.
 */
class cc_2(
    @JvmField val a: FrameLayout,
    @JvmField val b: ImageView,
    @JvmField val c: TextView,
    @JvmField val d: LinearLayout,
    @JvmField val e: FrameLayout,
    @JvmField val f: PilotoBinding,
    @JvmField val g: ImageView,
    @JvmField val h: ImageView
) {
    /** The overlay bar, by its id in the layout. */
    val pilotoView: PilotoBinding get() = f
}
