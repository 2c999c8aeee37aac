package base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.leanback.app.ProgressBarManager
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.DisposableViewModel
import app.viewmodel.observeEvents

/**
 * Shows the progress bar over the whole content of [activity].
 */
fun ProgressBarManager.attachTo(activity: Activity) {
    setRootView(activity.findViewById<ViewGroup>(android.R.id.content))
}

/**
 * Shows the progress bar while the view model reports loading, and hides it when it stops.
 */
fun ProgressBarManager.bindLoading(owner: LifecycleOwner, viewModel: DisposableViewModel) {
    viewModel.loadingState.observeEvents(owner) { loading -> if (loading) show() else hide() }
}

fun ProgressBarManager.observeLoading(owner: LifecycleOwner, viewModel: DisposableViewModel) =
    bindLoading(owner, viewModel)

fun ProgressBarManager.observeLoadingState(owner: LifecycleOwner, viewModel: DisposableViewModel) =
    bindLoading(owner, viewModel)

fun ProgressBarManager.observeFullScreenLoadingState(activity: Activity) = attachTo(activity)

/**
 * The same bindings for callers that pass the manager as an argument.
 */
object ProgressBarManagerHelper {

    fun attachToActivity(manager: ProgressBarManager, activity: Activity) = manager.attachTo(activity)

    fun observeLoading(manager: ProgressBarManager, owner: LifecycleOwner, viewModel: DisposableViewModel) =
        manager.bindLoading(owner, viewModel)

    fun attachProgressBar(manager: ProgressBarManager, activity: Activity) = manager.attachTo(activity)

    fun bindProgressBar(manager: ProgressBarManager, owner: LifecycleOwner, viewModel: DisposableViewModel) =
        manager.bindLoading(owner, viewModel)
}

/**
 * Shows [progressBar] while loading and removes it from the layout otherwise.
 */
class ProgressBarHandler(private val progressBar: ProgressBar) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
