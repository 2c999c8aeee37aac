package widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/**
 * The grid of the channels a search found.
 */
class ChannelsGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VerticalGridView(context, attrs)
