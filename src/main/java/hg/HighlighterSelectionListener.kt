/*
 * Building the listener moves the highlighter into the host's rows container. Each selection then
 * records the selected card as the anchor, but moves the frame only while it is visible; a hidden
 * frame is placed by show().
 */
package hg

import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

/**
 * Attaches the highlighter to the host's rows container and moves it to each card selected.
 */
class HighlighterSelectionListener(
    private val highlighter: FixedFocusNavigationHighlighter,
    host: FixedFocusNavigationHighlighter.Listener
) : BaseOnItemViewSelectedListener<Any> {

    init {
        highlighter.host = host
        val container = host.rowsContainer
        (highlighter.parent as? ViewGroup)?.removeView(highlighter)
        // Any earlier parent is dropped on the line above, because a view that still has a parent
        // can't be added again. The zero size is replaced by moveToAnchor.
        container.addView(highlighter, ViewGroup.LayoutParams(0, 0))
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        highlighter.anchor = itemViewHolder?.view
        if (highlighter.visibility == android.view.View.VISIBLE) {
            highlighter.moveToAnchor()
        }
    }
}
