package kg

import app.viewmodel.DisposableViewModel

/**
 * Live guide: the channels and their events by day, with the details and playback of the event chosen.
 */
class LiveGuideViewModel(
    private val channelLoader: channels.ChannelLoader,
    private val streamUrlResolver: app.home.StreamUrlResolver,
    private val userRepositoryHolder: app.home.UserRepositoryHolder,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    val stringProvider: providers.StringProvider,
    private val getUserOnceUseCase: app.home.CurrentUserProvider,
    private val forceUserUpdateUseCase: app.home.UserRepositoryHolder3,
    private val userPlanSource: app.home.UserPlanSource,
    private val getChannelListOnceUseCase: app.channels.GetChannelListOnceUseCase,
    private val userCapabilitiesControllerProvider: app.providers.UserCapabilitiesControllerProvider,
    private val accountObserver: wd.AccountObserver,
    private val mediaCatalogHolder: app.home.MediaCatalogHolder,
    private val logger: app.log.Logger
) : DisposableViewModel(logger) {
    /** Where the event rows go next (an error to show, the purchase of a plan, ...). */
    val navigationEvents = androidx.lifecycle.MutableLiveData<app.event.row.NavigationEvent>()
}
