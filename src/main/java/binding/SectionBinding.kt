/*
 * Finds the two child-fragment holder frames of a section layout by id and keeps them with the
 * root view, which serves as both root and container.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import com.milevo.tivify.app.tv.R

/**
 * The views of layout fragment_section.
 */
class SectionBinding private constructor(
    val root: View,
    val containerView: View,
    val childFragmentHolderFL: FrameLayout,
    val childFragmentHolderMarginlessFL: FrameLayout,
) {
    companion object {
        /**
         * bind throws NullPointerException through the !! when either holder id is not in the
         * given layout.
         */
        @JvmStatic
        fun bind(root: View): SectionBinding = SectionBinding(
            root,
            root,
            root.findViewById<FrameLayout>(R.id.childFragmentHolderFL)!!,
            root.findViewById<FrameLayout>(R.id.childFragmentHolderMarginlessFL)!!,
        )
    }
}
