package listeners

import android.view.View

/** Click listeners that screens share. */
object ClickListeners {

    /** Ignores the clicks of a button that stays clickable (the logout button while logging out). */
    @JvmField
    val disconnectedClickListener = View.OnClickListener { }
}
