/*
 * Acts as a ShowsGridActions presenter that loads the action options for an event and hands
 * navigation to an EventActionsPresenter built from the constructor's dependencies. showActionsFor
 * fetches the options and turns them into a Record effect when recording is offered. It then posts
 * the result to the view model's actionEffect LiveData. The other overrides wrap their argument in
 * an ActionEffect and pass it to the delegate.
 */
package eventactions

import androidx.fragment.app.Fragment
import app.actions.Location
import ads.AdManager
import app.addons.AddonRow
import analytics.AnalyticsManager
import app.launcher.AppLauncher
import app.log.Logger
import eventactions.ActionNavigator
import app.navigation.EventActionsPresenter
import providers.StringProvider
import app.providers.UserCapabilitiesControllerProvider
import providers.UserProvider
import app.rx.applySchedulers
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.kotlin.subscribeBy

class EventActionsFragmentPresenter(
    fragment: Fragment, // 0
    fm: androidx.fragment.app.FragmentManager, // 1
    viewModel: ShowsViewModel, // 2
    currentLocation: Location, // 3
    logger: Logger, // 4
    viewModelFactory: UserCapabilitiesControllerProvider, // 5
    stringProvider: StringProvider, // 6
    userProvider: UserProvider, // 7
    adManager: AdManager, // 8
    appLauncher: AppLauncher, // 9
    requestCode: Int, // 10
    analytics: AnalyticsManager // 11
) : ShowsGridActions(fragment, fm, viewModel, currentLocation) {

    /**
     * The delegate is created once per presenter and is also returned by navigator(), so
     * navigation from here and through navigator() reaches the same object.
     */
    val delegate = EventActionsPresenter(
        fragment = fragment,
        fm = fm,
        viewModel = viewModel,
        viewModelFactory = viewModelFactory,
        location = currentLocation,
        activeTracking = analytics,
        stringProvider = stringProvider,
        userProvider = userProvider,
        adManager = adManager,
        appLauncher = appLauncher,
        requestCode = requestCode,
        logger = logger
    )

    override fun showActionsFor(event: Event) {
        val viewModel = this.viewModel
        // Options are requested with a ShowsTracking location holding null, not with the
        // currentLocation given to the constructor.
        val source = viewModel.repository.getOptions(
            event,
            Location.ShowsTracking(null)
        )
            .flatMap(
                RecordAvailabilityMapper(
                    viewModel = viewModel,
                    event
                )
            ).applySchedulers(
                viewModel.scheduler
            )
        // The value posted is the OneShotEvent built by RecordActionMapper. When Record is not
        // offered, the source fails instead, so only the logger sees it and actionEffect keeps its
        // value.
        val onSuccess = LiveDataSetValueRef(viewModel.actionEffect)
        viewModel.addDisposable(
            source.subscribeBy(
                LogExceptionRefB(viewModel.logger),
                onSuccess
            )
        )
    }

    override fun showDetails(
        event: Event
    ) {
        delegate.navigate(
            ShowsViewModel.ActionEffect.ShowDetails(
                event
            )
        )
    }

    override fun navigator(): ActionNavigator {
        return delegate
    }

    override fun onAddonSelected(detail: AddonRow.Item?) {
        delegate.navigate(
            ShowsViewModel.ActionEffect.AddonSelected(
                detail
            )
        )
    }

    override fun onChannelSelected(channelId: String) {
        delegate.navigate(
            ShowsViewModel.ActionEffect.ChannelSelected(
                channelId
            )
        )
    }

    override fun onClaimButton(claimBtnText: String) {
        delegate.navigate(
            ShowsViewModel.ActionEffect.Claim(
                claimBtnText
            )
        )
    }
}
