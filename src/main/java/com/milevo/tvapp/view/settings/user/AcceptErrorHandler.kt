/*
 * Turns a key or app conflict reported by RemoteConfigurationViewModel into a confirmation dialog
 * whose accept button runs the exception's callback; any other error is ignored here. The dialog
 * is shown with the fragment manager of the fragment two parent levels above the given one, closes
 * on accept and has a visible cancel button.
 */
package com.milevo.tvapp.view.settings.user

import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment
import app.account.PowerSavingFragment

class AcceptErrorHandler(private val fragment: PowerSavingFragment) :
    (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (error is RemoteConfigurationViewModel.HandleUserAcceptException) {
            val fragmentManager = fragment.requireParentFragment().requireParentFragment().parentFragmentManager
            // Any other subclass of HandleUserAcceptException throws here instead of showing a
            // dialog.
            val errorMessage = when (error) {
                is RemoteConfigurationViewModel.KeyAlreadyBinded -> R.string.remote_config_key_already_assigned
                is RemoteConfigurationViewModel.ApplicationAlreadyAssigned -> R.string.remote_config_app_already_assigned
                else -> throw IllegalStateException("Invalid error: $error")
            }
            // Asks the user to confirm replacing the existing binding
            val confirmationSettings = ConfirmationFragment.Builder().run {
                setMessage(errorMessage)
                setOnAccept(error.callback)
                addCancelButton(visible = true)
                dismissOnAccept = true
                build()
            }
            confirmationSettings.show(fragmentManager = fragmentManager)
        }
    }
}
