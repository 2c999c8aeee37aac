/*
 * Holds the views of a logout screen, each passed in by the caller rather than looked up here; the
 * constraint layout that contains them is what getRoot returns.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_logout.
 */
class FragmentLogoutBinding(
    private val rootView: ConstraintLayout,
    val descriptionTV: TextView,
    val fullDescriptionTV: TextView,
    val guideline: Guideline,
    val logoutBtn: View,
    val titleTV: TextView,
    val kind: Int
) : ViewBinding {
    /**
     * The root is private, so callers reach it only through this ViewBinding accessor.
     */
    override fun getRoot(): View = rootView
}
