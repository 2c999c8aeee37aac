/*
 * Exposes the account screen's views as typed properties, from the carrier and contact fields to
 * the privacy button and the app version. The ConstraintLayout root is kept private.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_account.
 */
class FragmentAccountBinding(
    private val rootView: ConstraintLayout,
    val carrierNameTV: TextView,
    val carrierTV: TextView,
    val deviceModelValueTV: TextView,
    val emailTV: TextView,
    val emailUserValueTV: TextView,
    val helpMessageTV: TextView,
    val helpQrCode: ImageView,
    val nameTV: TextView,
    val planDetailsTV: TextView,
    val planDetailsValueTV: TextView,
    val postalCodeTV: TextView,
    val postalCodeValueTV: TextView,
    val privacyBT: Button,
    val privacyTV: TextView,
    val telephoneTV: TextView,
    val telephoneValueTV: TextView,
    val tvplusIdTV: TextView,
    val tvupUserTV: TextView,
    val usernameTV: TextView,
    val versionAppValueTV: TextView
) : ViewBinding {
    /**
     * getRoot widens the root to View, so callers that need ConstraintLayout methods must cast.
     */
    override fun getRoot(): View = rootView
}
