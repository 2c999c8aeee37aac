package selection

import androidx.leanback.widget.BaseOnItemViewSelectedListener

/**
 * A screen whose item selections a host can follow.
 */
interface SelectionHandler {
    fun registerItemSelectedListener(listener: BaseOnItemViewSelectedListener<*>)
}
