package com.google.android.gms.internal.ads

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.milevo.player.view.AdViewOverlay
import com.milevo.player.view.DefaultPlayerView
import com.milevo.player.view.VideoDebugView

/**
 * View binding of fragment_player: the root twice (a, d), the ad overlay, the fingerprint
 * container, the error text, the overlay container, the player view, the progress bar and the
 * debug text.
 */
class pc_2(
    @JvmField val a: FrameLayout,
    @JvmField val b: AdViewOverlay,
    @JvmField val c: FrameLayout,
    @JvmField val d: FrameLayout,
    @JvmField val e: TextView,
    @JvmField val f: FrameLayout,
    @JvmField val g: DefaultPlayerView,
    @JvmField val h: ProgressBar,
    @JvmField val i: VideoDebugView
)
