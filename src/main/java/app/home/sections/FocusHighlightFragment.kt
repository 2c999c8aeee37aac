/*
 * Headers list for the home menu that draws an arrow image beside the selected header and slides
 * it to each newly selected row. The arrow is built in onCreateView. In onViewCreated it is
 * attached to the root, together with a selection listener on the grid. Both are removed again in
 * onDestroyView. showFocusHighlighter and hideFocusHighlighter fade the arrow in and out. They use
 * a lateinit view, so they throw if called before onCreateView has built it.
 */
package app.home.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tivify.app.tv.R
import ui.animate
import java.lang.reflect.Method

internal class FocusHighlightFragment : HeadersSupportFragment() {
    private lateinit var focusHighlighter: ImageView
    var savedListener: HeadersSupportFragment.OnHeaderClickedListener? = null

    private val rowSelectionListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int,
        ) {
            // A null child means no row is selected, so the arrow fades out instead of moving.
            if (child == null) {
                hideFocusHighlighter()
            } else {
                // The arrow follows the selected row's current top over 150 ms; for a row at y =
                // 240 px, the arrow's translationY becomes 240.
                val y0 = child.itemView.y
                focusHighlighter.animate().translationY(y0).setDuration(150L).start()
            }
        }

        override fun onChildViewHolderSelectedAndPositioned(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int,
        ) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // workaround for making background transparent
        try {
            // Looks up the base class's non-public setBackgroundColor by name and calls it with
            // transparent before super.onCreate. If the method is absent or the call fails, the
            // catch swallows it and the default background stays.
            val mBackgroundColorDeclaredField: Method = HeadersSupportFragment::class.java.getDeclaredMethod("setBackgroundColor", Int::class.java)
            mBackgroundColorDeclaredField.isAccessible = true
            mBackgroundColorDeclaredField.invoke(
                this,
                resources.getColor(android.R.color.transparent, null),
            )
        } catch (_: Throwable) {
            // ignore
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Left empty so the base class's alignment handling never runs; the grid's alignment is
     * configured in onViewCreated instead.
     */
    override fun setAlignment(position: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val parent = super.onCreateView(
            inflater,
            container,
            savedInstanceState,
        )
        // With no base view the arrow is never created, so later show or hide calls would throw on
        // the uninitialized field.
        if (parent == null) {
            return null
        }
        focusHighlighter = ImageView(requireContext())
        // The arrow is as tall as one header row, so translating it to a row's y lines it up with
        // that row.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            focusHighlighter.context.resources.getDimensionPixelSize(R.dimen.home_menu_header_height),
        )
        focusHighlighter.layoutParams = layoutParams
        // Starts invisible and fully transparent, so showFocusHighlighter's alpha check treats it
        // as hidden and fades it in.
        focusHighlighter.visibility = View.INVISIBLE
        focusHighlighter.setImageResource(R.drawable.ic_arrow_select)
        focusHighlighter.alpha = 0f
        focusHighlighter.x = focusHighlighter.context.resources.getDimension(R.dimen.home_menu_header_focus_selector)
        (parent as ViewGroup).apply {
            // Clipping is turned off so the arrow stays visible where it reaches past the root's
            // padding or bounds.
            clipChildren = false
            clipToPadding = false
        }
        return parent
    }

    override fun onDestroyView() {
        // Listener and arrow are detached before super.onDestroyView, while verticalGridView and
        // the root view are still available.
        verticalGridView.removeOnChildViewHolderSelectedListener(rowSelectionListener)
        (requireView() as ViewGroup).removeView(focusHighlighter)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        verticalGridView.setWindowAlignmentOffsetPercent(-1f)
        verticalGridView.setWindowAlignment(2)
        // Selected rows are aligned by a fixed pixel offset taken from lb_menu_rows_margin_top.
        verticalGridView.setWindowAlignmentOffset(
            requireContext().resources.getDimensionPixelOffset(R.dimen.lb_menu_rows_margin_top),
        )

        // A header click listener stored in savedListener before the view existed is applied here.
        // Changing savedListener later has no effect until the view is created again.
        val listener = savedListener
        if (listener != null) {
            setOnHeaderClickedListener(listener)
        }
        // The arrow is added only after super.onViewCreated, so it sits in the finished root view.
        verticalGridView.addOnChildViewHolderSelectedListener(rowSelectionListener)
        (requireView() as ViewGroup).addView(focusHighlighter)
    }

    fun showFocusHighlighter() {
        // Skips the fade when the arrow is already fully opaque, so repeated calls do not restart
        // it. Visibility is switched on as the fade begins.
        if (focusHighlighter.alpha != 1.0f) {
            focusHighlighter.animate(true, startCallback = {
                focusHighlighter.visibility = View.VISIBLE
            })
        }
    }

    fun hideFocusHighlighter() {
        // Fades out even if the arrow is already hidden, and sets INVISIBLE only when the fade
        // ends.
        focusHighlighter.animate(false, endCallback = {
            focusHighlighter.visibility = View.INVISIBLE
        })
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
