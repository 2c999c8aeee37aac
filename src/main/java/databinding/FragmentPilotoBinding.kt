package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * View binding of fragment_piloto: the root (rootView, root), the carrier logo, the dialed number
 * and its wrapper, the overlay bar, the poster and the recording mark.
 */
class FragmentPilotoBinding(
    @JvmField val rootView: FrameLayout,
    @JvmField val carrierLogoIV: ImageView,
    @JvmField val dialNumberTV: TextView,
    @JvmField val dialWrapperLL: LinearLayout,
    @JvmField val root: FrameLayout,
    @JvmField val pilotoView: PilotoBinding,
    @JvmField val posterIV: ImageView,
    @JvmField val recordingCurrentEventIV: ImageView
)
