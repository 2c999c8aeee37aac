/*
 * Shows each error as a dialog on the activity, and dismissing it hands the error type to
 * ErrorRecreateHandler.
 */
package main

import app.error2.ErrorDialogHelper
import com.milevo.tvapp.view.activity.MainActivityTVup

class ErrorDialogHandler(private val activity: MainActivityTVup) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        ErrorDialogHelper.showError(activity, e, onDismiss = ErrorRecreateHandler(activity))
    }
}
