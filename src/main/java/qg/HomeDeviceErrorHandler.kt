package qg

import com.milevo.tvapp.view.home.EventActionsPresenter
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.view.home.HomeViewModel
import io.reactivex.rxjava3.functions.Consumer

/**
 * A device that can't be picked: the error goes to the view model, and loading ends.
 */
class HomeDeviceErrorHandler(private val viewModel: HomeViewModel, private val activity: HomeActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        viewModel.showError(t)
        activity.homeActivityCoordinator.handle(EventActionsPresenter.Action.ShowLoading(false, 0))
    }
}
