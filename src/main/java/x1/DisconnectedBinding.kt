package x1

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_disconnected: the root frame, its content frame and the OK button.
 */
class DisconnectedBinding(
    private val rootView: FrameLayout,
    val container: FrameLayout,
    val ok: View,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
