/*
 * Builds, in code, a vertical layout with a white title from titleRes and a container under it.
 * showLines replaces the container's children with one white text view per line. The container
 * exists only between onCreateView and onDestroyView, so calls outside that span do nothing. The
 * section answers the ChildSection hooks with itself.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import app.home.sections.ChildSection

/**
 * A settings section that shows a title and lines of text under it, which a subclass fills with
 * [showLines].
 */
abstract class SettingsTextSection(private val titleRes: Int) : Fragment(), ChildSection {

    /**
     * Null outside the view's lifetime; showLines checks it before drawing.
     */
    private var linesView: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(root.context).apply {
            setTextColor(Color.WHITE)
            setText(titleRes)
        })
        linesView = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(linesView)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the container here keeps a late showLines call from drawing into a destroyed
        // view.
        linesView = null
    }

    /**
     * Each call clears what was shown before, so passing no lines empties the section.
     */
    fun showLines(vararg lines: String) {
        val view = linesView ?: return
        view.removeAllViews()
        lines.forEach { line ->
            view.addView(TextView(view.context).apply {
                setTextColor(Color.WHITE)
                text = line
            })
        }
    }

    /**
     * The browse host gets this fragment wrapped in its own MainFragmentAdapter.
     */
    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getChildFragment(): Fragment = this
}
