package jh

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment

/**
 * A rows or grid screen as the home browse frame sees it: its adapter for the frame, the
 * fragment itself and the row it has selected.
 */
interface BrowseHost {

    /** The adapter the browse frame drives the screen through. */
    fun browseFrameAdapter(): BrowseSupportFragment.MainFragmentAdapter<*>

    fun getChildFragment(): Fragment

    fun getSelectedPosition2(): Int

    /** The row position that stands for "no row": the browse frame selects no row at it. */
    val invalidPosition: Int

    /** Runs callback once the screen's actions are ready. */
    fun postAction(callback: () -> Unit)

    /** Redraws the rows around the selection, after the screen comes back into view. */
    fun restoreFocusNearby()
}
