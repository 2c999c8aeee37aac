/*
 * Inflates the fragment_config_language layout and holds its root with its title, subtitle,
 * description and grid dock views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.milevo.tivify.app.tv.R

/**
 * View binding of fragment_config_language.
 */
class FragmentConfigLanguageBinding(
    private val rootView: View,
    val titleTV: TextView,
    val claimSubtitleTV: TextView,
    val descriptionTV: TextView,
    val verticalGridViewDockFL: FrameLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConfigLanguageBinding {
            // Inflating with attachToParent false means parent only supplies layout params; the
            // root is added to it by hand below when asked.
            val root = inflater.inflate(R.layout.fragment_config_language, parent, false)
            if (attachToParent) parent?.addView(root)
            // requireViewById throws IllegalArgumentException for a missing id, so a layout
            // lacking one of these views fails here rather than at first use.
            return FragmentConfigLanguageBinding(
                root,
                root.requireViewById<TextView>(R.id.titleTV),
                root.requireViewById<TextView>(R.id.claimSubtitleTV),
                root.requireViewById<TextView>(R.id.descriptionTV),
                root.requireViewById<FrameLayout>(R.id.verticalGridViewDockFL)
            )
        }
    }
}
