/*
 * Holds the views of the fragment_confirm_pin layout, found once so callers need no lookups. The
 * layout's root is a ConstraintLayout and is passed both as root and as confirmationDialogRoot.
 * inflate builds the view tree and hands it to bind, which casts the root and resolves each child
 * by id.
 */
package com.milevo.tivify.app.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.milevo.tivify.app.tv.R

/** View binding of fragment_confirm_pin. */
class FragmentConfirmPinBinding private constructor(
    val root: ConstraintLayout,
    val confirmationDialogRoot: ConstraintLayout,
    val channelLogoIV: ImageView,
    val actionDescriptionTV: TextView,
    val claimTV: TextView,
    val pinHolderFL: FrameLayout,
    val errorMessageTV: TextView
) {
    companion object {
        /**
         * Inflates with attachToParent false and adds the view itself, so a null parent just
         * leaves it unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConfirmPinBinding =
            bind(inflater.inflate(R.layout.fragment_confirm_pin, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentConfirmPinBinding {
            val root = view as ConstraintLayout
            return FragmentConfirmPinBinding(
                root,
                root,
                view.findViewById<ImageView>(R.id.channelLogoIV)!!,
                view.findViewById<TextView>(R.id.actionDescriptionTV)!!,
                view.findViewById<TextView>(R.id.claimTV)!!,
                view.findViewById<FrameLayout>(R.id.pinHolderFL)!!,
                view.findViewById<TextView>(R.id.errorMessageTV)!!
            )
        }
    }
}
