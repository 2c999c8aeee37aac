/*
 * Runs the startup sequence for the launch activity and publishes where to go next. When a
 * sign-in-in-progress flag is stored, route emits FailedState at once. Otherwise it builds one Rx
 * chain: root check, legacy preference and database migration, default parental control setup,
 * then the anonymous availability and access-lock checks, ending in StartupFlowMapper and
 * UserExistsHandler. Each step starts only after the previous one completes, and the first error
 * skips the rest and goes to ShowErrorFunctionReference.
 */
package com.milevo.tvapp.view.activity

import ads.AdManager
import app.ads.AdvertisingIdProvider as AdvertisementIdProvider
import analytics.AnalyticsManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import capabilities.FlavorStoreRequirementsProvider
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import app.channels.GetChannelListOnceUseCase
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.security.DeviceIntegrity
import com.milevo.tvapp.view.splash.MigrationHelper
import deadman.DeadManHandler
import app.home.AppStateSource
import app.home.CheckLoginUseCase
import app.home.ConfigRepositoryHolder
import app.home.CurrentUserProvider
import domain.ParentalControlCheckMapper
import app.home.ParentalControlHolder
import app.home.ParentalControlRepoHolder
import app.home.SecureAccessLockGate
import app.home.UserPlanSource
import app.home.UserRepositoryHolder3
import app.epg.EventsDeps
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.File
import app.log.Logger
import main.ParentalControlInitializer
import main.ShowErrorFunctionReference
import main.StartupFlowMapper
import main.UserExistsHandler
import app.migration.AnyTrueMapper
import app.migration.DatabaseMigrationStep
import app.migration.MigrationState
import app.migration.ConditionalMigration
import app.preferences.PreferenceStore
import providers.AnonymousAvailabilityHelper
import providers.ConfigProvider
import providers.UserProvider
import scheduling.Scheduler
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2

/**
 * Dependencies stay public vals because StartupDataLoader reads many of them directly, and
 * StartupFlowMapper, ParentalControlInitializer and the result handlers are built with this
 * viewmodel.
 */
class MainActivityViewModel constructor(
        val analyticsManager: AnalyticsManager,
        val migrationHelper: MigrationHelper,
        val playbackManager: PlaybackManager,
        val deeplinkManager: DeeplinkHandler,
        val configProvider: ConfigProvider,
        val deadManHandler: DeadManHandler,
        val userProvider: UserProvider,
        val anonymousAvailabilityHelper: AnonymousAvailabilityHelper,
        val getUserOnceUseCase: CurrentUserProvider,
        val getConfigUseCase: ConfigRepositoryHolder,
        val forceUserUpdateUseCase: UserRepositoryHolder3,
        val fetchAppsUseCase: AppStateSource,
        val getChannelListOnceUseCase: GetChannelListOnceUseCase,
        val getPlansUseCase: UserPlanSource,
        val NPAWHelper: NPAWHelper,
        val fetchTodaysEpgInsertingLiveEventsUseCase: EventsDeps,
        val checkLoginUseCase: CheckLoginUseCase,
        val checkUserTokenExistsUseCase: SecureAccessLockGate,
        val userCapabilitiesControllerProvider: UserCapabilitiesProvider,
        val flavorStoreRequirementsProvider: FlavorStoreRequirementsProvider,
        val adManager: AdManager,
        val checkDefaultParentalControlSettingsUseCase: ParentalControlHolder,
        val saveDefaultParentalControlSettingsUseCase: ParentalControlRepoHolder,
        val keyValuePairStorage: PreferenceStore,
        val advertisementIdProvider: AdvertisementIdProvider,
        val scheduler: Scheduler,
        val logger: Logger
) : DisposableViewModel(logger) {

    companion object {
        /**
         * Preference key read by route; while it holds true, the startup chain is not run and
         * observers get FailedState.
         */
        private const val GOOGLE_SIGNIN_IN_PROGRESS = "google_signin_in_in_progress"
    }

    /**
     * Result of the state fetching. These are:
     * * [Success]
     * * [Failure]
     */
    sealed class Result {
        /**
         * Payload defaults to null; StartupDataLoader emits Success<Any>() with none, and
         * IsSuccessPredicate matches any Success regardless of type argument.
         */
        data class Success<T>(val payload: T? = null) : Result()
        /**
         * ResultErrorMapper turns this back into an Rx error carrying the same throwable.
         */
        data class Failure(val throwable: Throwable) : Result()
    }

    // Raised by RootCheckMapper when DeviceIntegrity reports root, so it ends up in the onError
    // handler of route.
    class RootedDeviceDetected : IllegalStateException("Rooted devices not allowed")

    // Within this class, only the sign-in branch of route sets it.
    private val state = MutableLiveData<Event2<MigrationState>>()

    // Same MutableLiveData object as state; MainActivityTVup observes it with
    // NavigationResultHandler.
    val stateLiveData = state
    // Must be called on the main thread, since state.value is set directly; each call adds a
    // separate subscription.
    fun route(context: Context, intent: Intent) {
            logger.log("MainActivityViewModel", "route() intent = $intent")
            logger.log("MainActivityViewModel", "route() intentExtras = ${intent.extras}")

            if (keyValuePairStorage.getBooleanOr(GOOGLE_SIGNIN_IN_PROGRESS, false)) {
                state.value = Event2(MigrationState.FailedState)
            } else {
                // observeTvplusV1Migration and updateDefaultParentalControlSettings are called
                // while the chain is built, so the legacy preference read, its possible deletion
                // and the database file checks happen on the calling thread before the root check;
                // only their returned Completables wait their turn.
                addDisposable(
                        // Fails with RootedDeviceDetected before anything else runs on a rooted device
                        Single.fromCallable { DeviceIntegrity.isRooted(context) }
                                .flatMapCompletable(RootCheckMapper)
                                .andThen(observeTvplusV1Migration().andThen(updateDefaultParentalControlSettings()))
                                .andThen(anonymousAvailabilityHelper.checkAvailability())
                                .andThen(checkUserTokenExistsUseCase.observeAccessLocked())
                                .flatMap(StartupFlowMapper(this, context, intent))
                                .subscribeOn(scheduler.subscribeScheduler())
                                .observeOn(scheduler.observeScheduler())
                                .subscribeBy(
                                        onError = ShowErrorFunctionReference(this),
                                        onSuccess = UserExistsHandler(intent, context, this)
                                )
                )
            }
    }

    // Builds a two-stage Completable: ConditionalMigration receives true when no legacy access
    // token is stored, then DatabaseMigrationStep receives the mapped result of one file-existence
    // check per name in migrationHelper.databaseNames.
    private fun observeTvplusV1Migration(): Completable {
        val sharedPreferences = migrationHelper.context.getSharedPreferences("PrefTVPlus", Context.MODE_PRIVATE)
        val accessToken: String? = sharedPreferences.getString("key_access_token", null)
        // Without a token, the legacy PrefTVPlus file is removed at once, whether or not the
        // Completable is ever subscribed.
        if (accessToken == null) {
            migrationHelper.context.deleteSharedPreferences("PrefTVPlus")
        }
        val accessTokenMaybe = if (accessToken == null) Maybe.empty() else Maybe.just(accessToken)
        val observeUserTokenFromTvplusV1 = accessTokenMaybe
                .isEmpty()
                .flatMapCompletable(ConditionalMigration(migrationHelper))
        // Example: names a and b with only b on disk give false and true; an empty name list gives
        // an empty list to AnyTrueMapper.
        val databasesExist = migrationHelper.databaseNames.map { name ->
            val path = migrationHelper.context.applicationInfo.dataDir + "/databases/" + name
            Single.just(File(path).exists())
        }
        return observeUserTokenFromTvplusV1.andThen(
                Single.merge(databasesExist)
                        .toList()
                        .map(AnyTrueMapper)
                        .flatMapCompletable(DatabaseMigrationStep(migrationHelper))
        )
    }

    // isEmpty() emits true when no settings are stored; that flag goes through
    // ParentalControlCheckMapper, and its result goes to ParentalControlInitializer.
    private fun updateDefaultParentalControlSettings(): Completable {
        return checkDefaultParentalControlSettingsUseCase.parentalControlSettingsRepository.getStoredSettings()
                .isEmpty()
                .flatMap(ParentalControlCheckMapper(checkDefaultParentalControlSettingsUseCase))
                .flatMapCompletable(ParentalControlInitializer(this))
    }
}
