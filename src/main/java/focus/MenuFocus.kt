package focus

import android.content.Context
import androidx.leanback.app.BrowseSupportFragment
import app.log.Logger
import com.milevo.android.data.model.App
import com.milevo.android.data.model.User
import com.milevo.tvapp.view.home.menu.EventActionsViewModel
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import io.reactivex.rxjava3.functions.Function
import views.fadeVisibility

/**
 * Follows the menu sliding in and out: the hamburger shows while the menu is hidden, and the
 * refresh timer runs only while it shows.
 */
class FocusRowListener(private val fragment: HomeMenuFragment) : BrowseSupportFragment.BrowseTransitionListener() {
    override fun onHeadersTransitionStop(withHeaders: Boolean) {
        fragment.menuHidden = !withHeaders
        fragment.menuHamburger.fadeVisibility(fragment.menuHidden)
        if (fragment.menuHidden || fragment.forceVisibility) {
            fragment.cancelRefresh()
        } else {
            fragment.startAutoRefresh()
        }
    }
}

/** Whether the catalogue has any app. */
object FocusMapper : Function<List<App>, Boolean> {
    override fun apply(apps: List<App>): Boolean = apps.isNotEmpty()
}

/** Hands the apps' availability to the menu. */
class ErrorHandler(private val viewModel: EventActionsViewModel, private val context: Context) : (Boolean) -> Unit {
    override fun invoke(available: Boolean) {
        viewModel.onAppsLoaded(available)
    }
}

/** Hands each user state to the menu. */
class CompleteHandler(private val viewModel: EventActionsViewModel) : (User) -> Unit {
    override fun invoke(user: User) {
        viewModel.onUserChanged(user)
    }
}

class LogConsumer(private val logger: Logger) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = logger.logError(error)
}

class LogNextConsumer(private val logger: Logger) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = logger.logError(error)
}

class ErrorLogger(private val logger: Logger) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = logger.logError(error)
}

/** Selects the menu row the view model asks for. */
class PageObserver(private val fragment: HomeMenuFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.setSelectedPosition(position, false)
    }
}

/** The menu refreshes its entries and starts its timer again. */
class RefreshObserver(private val fragment: HomeMenuFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.homeMenuViewModel.load()
        if (!fragment.menuHidden && !fragment.forceVisibility) {
            fragment.startAutoRefresh()
        }
    }
}
