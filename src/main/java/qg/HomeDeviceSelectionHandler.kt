package qg

import com.milevo.tvapp.view.home.EventActionsPresenter
import com.milevo.tvapp.view.home.HomeActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Once a device is picked, home starts over from its first page.
 */
class HomeDeviceSelectionHandler(private val activity: HomeActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        activity.homeActivityCoordinator.handle(EventActionsPresenter.Action.Home)
    }
}
