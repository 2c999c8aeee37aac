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
    @StringRes
    private var acceptText: Int = R.string.accept
    private var showTag: String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action is not kept across a recreation, so a restored dialog has nothing to confirm.
        if (savedInstanceState != null && onAccept == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(acceptText, null)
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
        show(fragmentManager, showTag)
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
            it.acceptText = acceptText
            it.showTag = tag
        }

        // The form app.playback.PlanSuccessDialogAction builds with
        @StringRes
        private var acceptText: Int = R.string.accept

        /** The tag the dialog is shown under. */
        var tag: String = TAG

        /** What the accept button runs; set after [addButton], it replaces that button's action. */
        var positiveAction: (() -> Unit)?
            get() = onAccept
            set(value) {
                onAccept = value
            }

        fun setMessageRes(@StringRes message: Int) = setMessage(message)

        /** The accept button ([positive]) with its text and action, or the cancel button. */
        fun addButton(@StringRes text: Int, action: () -> Unit, positive: Boolean) = apply {
            if (positive) {
                acceptText = text
                onAccept = action
            } else {
                cancelVisible = true
            }
        }
    }

    companion object {
        const val TAG = "ConfirmationFragment"
    }
}
