/*
 * Turns a throwable into an error screen and routes the outcome back to the caller. showError
 * sorts the throwable into an ErrorType and builds an ErrorViewConfig with a matching message and
 * a single primary button. It adds an ErrorViewFragment to the given container and then watches
 * the fragment's resultLiveData. Each event removes the fragment and calls onRetry or onDismiss,
 * depending on the type.
 */
package app.error2

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import app.viewmodel.observeEvents
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.activity.MainActivityViewModel
import java.io.IOException

object ErrorDialogHelper {
    fun showError(
        activity: FragmentActivity,
        throwable: Throwable,
        @IdRes containerId: Int = android.R.id.content,
        onDismiss: ((ErrorViewConfig.ErrorType) -> Unit)? = null,
        onRetry: (() -> Unit)? = null
    ) {
        // IOException and its subclasses count as connection errors; any throwable other than
        // these two types falls back to UnexpectedError.
        val errorType = when (throwable) {
            is IOException -> ErrorViewConfig.ErrorType.ConnectionError
            is MainActivityViewModel.RootedDeviceDetected -> ErrorViewConfig.ErrorType.RootedDevice
            else -> ErrorViewConfig.ErrorType.UnexpectedError
        }
        // secondaryAction is always null here, so screens shown through this helper hide their
        // second button.
        val config = ErrorViewConfig(
            message = when (errorType) {
                ErrorViewConfig.ErrorType.ConnectionError -> activity.getString(R.string.connection_error)
                ErrorViewConfig.ErrorType.RootedDevice -> activity.getString(R.string.rooted_device_error)
                ErrorViewConfig.ErrorType.UnexpectedError -> activity.getString(R.string.unexpected_error)
            },
            primaryAction = when (errorType) {
                ErrorViewConfig.ErrorType.ConnectionError -> ErrorViewConfig.ErrorAction.Primary(
                    text = activity.getString(R.string.retry)
                )
                ErrorViewConfig.ErrorType.RootedDevice -> ErrorViewConfig.ErrorAction.Primary(
                    text = activity.getString(R.string.close)
                )
                ErrorViewConfig.ErrorType.UnexpectedError -> ErrorViewConfig.ErrorAction.Primary(
                    text = activity.getString(R.string.accept)
                )
            },
            errorType = errorType,
            secondaryAction = null
        )

        val errorFragment = ErrorViewFragment.FACTORY.create(config)
        activity.supportFragmentManager.commit {
            add(containerId, errorFragment)
        }

        // Every result event is handled the same way: the fragment is removed before any callback
        // runs, so callbacks see it gone.
        observeEvents(errorFragment.resultLiveData, activity) { event ->
            val errorType = errorFragment.errorViewConfig.errorType

            activity.supportFragmentManager.commit {
                remove(errorFragment)
            }

            // Call the retry callback if error type is connection error
            if (errorType == ErrorViewConfig.ErrorType.ConnectionError) {
                // onRetry?.invoke() yields Unit when onRetry is set, so the elvis branch runs only
                // when onRetry is null, falling back to onDismiss.
                onRetry?.invoke() ?: onDismiss?.invoke(errorType)
            } else {
                onDismiss?.invoke(errorType)
            }
        }
    }
}
