package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings

/** Looks up the views a hand-written binding keeps. */
object ViewBinder {

    /** The view with [id] among [view]'s descendants, or null. */
    @JvmStatic
    fun findChildView(view: View, @IdRes id: Int): View? = ViewBindings.findChildViewById(view, id)
}
