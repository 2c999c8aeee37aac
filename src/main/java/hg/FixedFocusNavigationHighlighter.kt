package hg

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import app.log.Logger
import com.milevo.tivify.app.tv.R

/**
 * A frame drawn over the card selected in a rows screen, so the focused card stays marked while
 * the rows scroll under it. The host gives the container it is drawn in.
 */
class FixedFocusNavigationHighlighter(context: Context, val logger: Logger) : View(context) {

    /** A screen that shows the highlighter over its rows. */
    interface Listener {
        val rowsContainer: ViewGroup
    }

    var host: Listener? = null

    /** The card the frame is drawn over. */
    var anchor: View? = null

    var selectionListener: BaseOnItemViewSelectedListener<*>? = null

    init {
        background = GradientDrawable().apply {
            setStroke(resources.getDimensionPixelSize(R.dimen.focus_highlight_stroke), context.getColor(R.color.focus_highlight))
        }
        visibility = INVISIBLE
    }

    /** Shows the frame over the anchor; animate fades it in. */
    fun show(animate: Boolean) {
        moveToAnchor()
        visibility = VISIBLE
        if (animate) {
            alpha = 0f
            animate().alpha(1f).start()
        } else {
            alpha = 1f
        }
    }

    fun hide() {
        visibility = INVISIBLE
    }

    /** Puts the frame over the anchor, in the coordinates of the rows container. */
    fun moveToAnchor() {
        val target = anchor ?: return
        val container = parent as? ViewGroup ?: return
        val at = IntArray(2)
        val origin = IntArray(2)
        target.getLocationInWindow(at)
        container.getLocationInWindow(origin)
        translationX = (at[0] - origin[0]).toFloat()
        translationY = (at[1] - origin[1]).toFloat()
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(0, 0)).apply {
            width = target.width
            height = target.height
        }
    }
}
