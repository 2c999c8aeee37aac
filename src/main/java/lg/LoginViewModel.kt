package lg

import app.viewmodel.DisposableViewModel

/**
 * Login screen: signs the device in, checks the account state and loads the configuration and apps of the signed-in user.
 */
class LoginViewModel(
    private val deviceStatusUseCase: wd.DeviceStatusUseCase,
    private val deviceSpecProvider: device.DeviceSpecProvider,
    private val appStateChecker: app.home.AppStateChecker,
    private val getConfigUseCase: app.home.ConfigRepositoryHolder,
    private val fetchAppsUseCase: app.home.AppStateSource,
    private val preferenceStore: app.preferences.PreferenceStore,
    private val userProvider: providers.UserProvider,
    private val configProvider: providers.ConfigProvider,
    private val analyticsSet: trackers.AnalyticsSet,
    private val scheduler: scheduling.Scheduler,
    private val service: com.milevo.android.data.model.Service,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
