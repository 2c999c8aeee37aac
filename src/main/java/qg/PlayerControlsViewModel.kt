package qg

import app.viewmodel.DisposableViewModel

/**
 * Player controls: play, pause and the options of the channel playing, with the ads, purchases and capabilities of the user.
 */
class PlayerControlsViewModel(
    private val adManager: ads.AdManager,
    private val playbackManager: com.milevo.tvapp.playback.PlaybackManager,
    private val checkLoginUseCase: app.home.CheckLoginUseCase,
    private val getUserOnceUseCase: app.home.CurrentUserProvider,
    private val userPlanSource: app.home.UserPlanSource,
    private val getChannelListOnceUseCase: app.channels.GetChannelListOnceUseCase,
    private val appKeyConfigDaoHolder: app.home.AppKeyConfigDaoHolder,
    private val userCapabilitiesControllerProvider: app.providers.UserCapabilitiesControllerProvider,
    private val deadManHandler: deadman.DeadManHandler,
    private val purchaseState: com.milevo.app.iap.PurchaseState,
    private val loggingSource: app.logging.LoggingSource,
    private val scheduler: scheduling.Scheduler,
    private val logger: app.log.Logger
) : DisposableViewModel(logger) {

    /** The apps bound to keys of the remote in the settings (Remote control), by key code. */
    private var appKeys: Map<Int, String> = emptyMap()

    /** Reads the key bindings again (they change in the settings). */
    fun loadAppKeys() {
        addDisposable(
            appKeyConfigDaoHolder.appKeyConfigurationDao.getAll()
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({ list -> appKeys = list.associate { it.keyCode to it.packageName } }, logger::logError)
        )
    }

    /** The package of the app bound to [keyCode], or null. */
    fun appForKey(keyCode: Int): String? = appKeys[keyCode]
}
