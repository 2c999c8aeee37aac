/*
 * Holds every view of the event details row as typed properties, and getRoot returns the
 * ConstraintLayout that contains them. The availability area is a nested ViewBindingWrapper and
 * not a single view. Its text and badge are reached through showAvailabilityLayout.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.milevo.tvapp.view.icon.EventInfoIconWrapper
import com.rd.PageIndicatorView
import components.ViewBindingWrapper

/**
 * The views of layout_details_row (the event details row).
 */
class DetailsRowBinding(
    private val rootView: ConstraintLayout,
    val actionButtonsWrapperLL: LinearLayoutCompat,
    val actorsTV: TextView,
    val arrowLeftIV: ImageView,
    val arrowRightTV: ImageView,
    val availabilityIndicator: TextView,
    val backgroundIV: ImageView,
    val buttonsWrapperLL: LinearLayoutCompat,
    val channelInfoTV: TextView,
    val dateInfoTV: TextView,
    val directorsTV: TextView,
    val eventInfoIconWrapper: EventInfoIconWrapper,
    val infoLongPressTV: TextView,
    val originalTitleTV: TextView,
    val plotViewPagerIndicator: PageIndicatorView,
    val plotViewPagerTV: ViewPager,
    val posterIV: ImageView,
    val pressOpenAppTV: TextView,
    val producersTV: TextView,
    val showAvailabilityLayout: ViewBindingWrapper,
    val sourceLogoIV: ImageView,
    val titleTV: TextView,
    val writerTV: TextView
) : ViewBinding {

    /**
     * As the ViewBinding contract requires, the root is the layout's outermost view, typed here as
     * ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
