package app.account

import app.viewmodel.DisposableViewModel

/**
 * Consent settings screen: the consent given, changed through the consent provider and reported to analytics.
 */
class ConsentSettingsViewModel(
    private val remoteConfigUseCase: wd.RemoteConfigUseCase,
    private val analyticsSet: trackers.AnalyticsSet,
    private val consentProvider: app.ads.ConsentProvider,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    private val logger: app.log.Logger,
    private val analyticsManager: analytics.AnalyticsManager,
    private val remoteDataHolder: app.remote.RemoteDataHolder
) : DisposableViewModel(logger)
