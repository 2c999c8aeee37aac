package components

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The views of an included availability layout: the text and the badge beside it. [hiddenVisibility]
 * is the visibility the layout takes while there is nothing to show (View.GONE).
 */
class ViewBindingWrapper(
    private val rootView: LinearLayoutCompat,
    val availabilityTV: AppCompatTextView,
    val badgeIV: AppCompatImageView,
    val hiddenVisibility: Int
) : ViewBinding {

    override fun getRoot(): LinearLayoutCompat = rootView
}
