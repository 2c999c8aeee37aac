/*
 * Browse adapter holding a highlighted flag for a fragment. The flag is set by the entrance
 * transition state. At the end of a transition the adapter calls onFocusReset, a hook that is
 * empty here. It always reports not scrolling.
 */
package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import com.milevo.tivify.app.tv.R

open class RowsState<T : Fragment>(fragment: T) : BrowseSupportFragment.MainFragmentAdapter<T>(fragment) {
    @JvmField
    var highlighted: Boolean = false

    final override fun isScrolling(): Boolean {
        return false
    }

    final override fun setAlignment(alignment: Int) {
        // Does nothing when the fragment has no context. Otherwise the title height is read, but
        // the result is not stored.
        if (fragment.context != null) {
            fragment.requireContext().resources.getDimensionPixelOffset(R.dimen.title_view_height)
        }
    }

    override fun onTransitionEnd() {
        isHighlighted()
        onFocusReset()
    }

    override fun setEntranceTransitionState(isHighlight: Boolean) {
        setHighlighted(isHighlight)
    }

    open fun isHighlighted(): Boolean = highlighted

    open fun onFocusReset() {}

    open fun setHighlighted(isHighlighted: Boolean) {
        this.highlighted = isHighlighted
    }
}
