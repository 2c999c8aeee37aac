/*
 * Decides what happens once an error dialog closes: a RootedDevice error finishes the activity,
 * while any other error type rebuilds it through recreate.
 */
package main

import app.error2.ErrorViewConfig
import com.milevo.tvapp.view.activity.MainActivityTVup

class ErrorRecreateHandler(private val activity: MainActivityTVup) : (ErrorViewConfig.ErrorType) -> Unit {

    override fun invoke(errorType: ErrorViewConfig.ErrorType) {
        when (errorType == ErrorViewConfig.ErrorType.RootedDevice) {
            true -> activity.finish()
            false -> activity.recreate()
        }
    }
}
