/*
 * Turns a delay in seconds into the startup result. After the delay it runs session loading, the
 * login check, the advertising id fetch, an optional EPG refresh and the app-state fetch together,
 * then emits Success or Failure. Dependencies come from the viewmodel's public properties, and the
 * last EPG update time comes from preferences. Errors never escape, because onErrorReturn turns
 * them into Failure.
 */
package com.milevo.tvapp.view.activity

import android.content.Context
import android.content.Intent
import app.epg.EventsDeps
import epg.LiveEventsInserter
import epg.TodaysEventsSaver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import java.util.Calendar
import java.util.concurrent.TimeUnit
import main.ShouldFetchEpgMapper
import app.html.SessionLoader

class StartupDataLoader(
    private val viewModel: MainActivityViewModel,
    private val context: Context,
    private val intent: Intent
) : Function<Number, SingleSource<MainActivityViewModel.Result>> {
    override fun apply(delayS: Number): SingleSource<MainActivityViewModel.Result> {
        // delayS is truncated by toLong, so 2.9 waits 2 seconds; the timer starts only on
        // subscription.
        val delay = Completable.timer(delayS.toLong(), TimeUnit.SECONDS)
        val initialization = SessionLoader.load(
                viewModel.analyticsManager,
                viewModel.userProvider,
                viewModel.configProvider,
                viewModel.playbackManager,
                viewModel.userCapabilitiesControllerProvider,
                viewModel.forceUserUpdateUseCase,
                viewModel.getUserOnceUseCase,
                viewModel.getChannelListOnceUseCase,
                viewModel.getPlansUseCase,
                viewModel.getConfigUseCase,
                viewModel.NPAWHelper)
        val login = viewModel.checkLoginUseCase.checkLogin(true, viewModel.deadManHandler.getState())
        val advertisementId = viewModel.advertisementIdProvider.fetchAdvertisingId()

        // Checking whether today's events were last updated on a different calendar day,
        // which is defined by Calendar.YEAR and Calendar.DAY_OF_YEAR
        val shouldFetchEpg = run {
            val mExpectedDay =
                viewModel.keyValuePairStorage.getLong("last_today_events_update", -1L)

            // -1 means no update time was ever stored, so the EPG is fetched.
            if (mExpectedDay != -1L) {
                val now = Calendar.getInstance()
                val currentDay = now.get(Calendar.DAY_OF_YEAR)

                val calendar = Calendar.getInstance().apply { timeInMillis = mExpectedDay }
                // Both the year and the day of the year are compared, so a last update on 5 March
                // and a launch on 5 April count as different days and a fetch happens.
                return@run currentDay != calendar.get(Calendar.DAY_OF_YEAR) ||
                    now.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
            } else {
                return@run true
            }
        }
        // If open from deeplink
        val isDeeplink = viewModel.deeplinkManager.canHandle(intent)
        // A deeplink launch skips the refresh even when the data is stale: stale true and deeplink
        // true give false, so epgUpdate completes at once.
        val shouldUpdateEpg = shouldFetchEpg && !isDeeplink
        val epgUpdate = if (shouldUpdateEpg) {
            viewModel.fetchTodaysEpgInsertingLiveEventsUseCase.invoke()
        } else {
            Completable.complete()
        }

        // Completable.merge subscribes to all of these together; the first error disposes the rest
        // and becomes Failure. ShouldFetchEpgMapper runs only after epgUpdate finishes and gets
        // the same flag.
        val completables = listOf(
                initialization,
                login,
                advertisementId,
                epgUpdate.andThen(Completable.fromAction(ShouldFetchEpgMapper(context, shouldUpdateEpg))),
                viewModel.fetchAppsUseCase.getAppState())
        // Runs when apply is called, before the delay and outside the returned Single; its return
        // value is not used.
        viewModel.flavorStoreRequirementsProvider.check()
        return delay
            .andThen(Completable.merge(completables + Completable.complete()))
            .toSingleDefault<MainActivityViewModel.Result>(MainActivityViewModel.Result.Success<Any>())
            .onErrorReturn { throwable -> MainActivityViewModel.Result.Failure(throwable) }
    }

    /**
     * Reads the carrier id, maps it with LiveEventsInserter, then saves through TodaysEventsSaver;
     * it runs only when shouldUpdateEpg is true.
     */
    private fun EventsDeps.invoke(): Completable {
        return userRepository.getCarrierId()
            .map(LiveEventsInserter(this))
            .flatMapCompletable(TodaysEventsSaver(this))
    }
}
