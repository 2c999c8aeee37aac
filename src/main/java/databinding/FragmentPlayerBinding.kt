package databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.milevo.player.view.AdViewOverlay
import com.milevo.player.view.DefaultPlayerView
import com.milevo.player.view.VideoDebugView

/**
 * View binding of fragment_player: the root twice (rootView, root), the ad overlay, the
 * fingerprint container, the error text, the overlay container, the player view, the progress bar
 * and the debug text.
 */
class FragmentPlayerBinding(
    @JvmField val rootView: FrameLayout,
    @JvmField val adViewOverlay: AdViewOverlay,
    @JvmField val fingerprintContainerFL: FrameLayout,
    @JvmField val root: FrameLayout,
    @JvmField val playerErrorMessageTV: TextView,
    @JvmField val playerOverlayFL: FrameLayout,
    @JvmField val playerView: DefaultPlayerView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val videoDebugTV: VideoDebugView
)
