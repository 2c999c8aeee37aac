package com.milevo.tvapp.view.custom.event.actionconfirmationdialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.milevo.tivify.app.tv.R

/**
 * Asks the user to confirm an action: a message, an accept button that runs the action and, when
 * asked for, a cancel button. Built with [Builder].
 */
class ConfirmationFragment : DialogFragment() {

    @StringRes
    private var message: Int = 0
    private var onAccept: (() -> Unit)? = null
    private var cancelVisible: Boolean = false
    private var dismissOnAccept: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action is not kept across a recreation, so a restored dialog has nothing to confirm.
        if (onAccept == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.accept, null)
        if (cancelVisible) {
            builder.setNegativeButton(R.string.confirmation_cancel) { _, _ -> dismiss() }
        }
        val dialog = builder.create()
        // The accept button is wired after creation, so the dialog stays open unless dismissOnAccept.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                onAccept?.invoke()
                if (dismissOnAccept) {
                    dismiss()
                }
            }
        }
        return dialog
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    class Builder {
        @StringRes
        private var message: Int = 0
        private var onAccept: (() -> Unit)? = null
        private var cancelVisible: Boolean = false
        var dismissOnAccept: Boolean = true

        fun setMessage(@StringRes message: Int) = apply { this.message = message }

        fun setOnAccept(action: () -> Unit) = apply { onAccept = action }

        fun addCancelButton(visible: Boolean) = apply { cancelVisible = visible }

        fun build(): ConfirmationFragment = ConfirmationFragment().also {
            it.message = message
            it.onAccept = onAccept
            it.cancelVisible = cancelVisible
            it.dismissOnAccept = dismissOnAccept
        }
    }

    companion object {
        const val TAG = "ConfirmationFragment"
    }
}
