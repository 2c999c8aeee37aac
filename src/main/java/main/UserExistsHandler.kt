/*
 * Turns the user-exists check into a MigrationState and posts it through the view model's
 * stateLiveData wrapped in an Event2. An existing user gets the default state, as does a device
 * with anonymous use available and a stored custom_locale_iso; such a device without that key gets
 * CompletedState, and every other case gets NoneState.
 */
package main

import android.content.Context
import android.content.Intent
import ads.AdManager
import app.html.HtmlUtil
import app.migration.MigrationState
import app.viewmodel.Event2
import com.milevo.tvapp.view.activity.MainActivityViewModel

class UserExistsHandler(
    private val intent: Intent,
    private val context: Context,
    private val viewModel: MainActivityViewModel
) : (Boolean) -> Unit {

    override fun invoke(userExists: Boolean) {
        val isSpecialStart = HtmlUtil.isExternal(intent, context) || HtmlUtil.isInternal(intent, context)
        val interstitialPossible =
            viewModel.adManager.canShow(AdManager.Placement.App("startApp")) && !isSpecialStart
        // SkippedState only when the startApp ad can show and the intent is neither an external
        // nor an internal start; otherwise PendingState.
        val defaultState: MigrationState = when {
            interstitialPossible -> MigrationState.SkippedState
            else -> MigrationState.PendingState
        }
        val migrationState: MigrationState = when {
            userExists -> defaultState
            viewModel.anonymousAvailabilityHelper.isAvailable() -> when {
                viewModel.keyValuePairStorage.contains("custom_locale_iso") -> defaultState
                else -> MigrationState.CompletedState
            }
            else -> MigrationState.NoneState
        }
        if (migrationState != MigrationState.NoneState) {
            // A session is loaded: its background work can run from now on.
            app.work.BackgroundWork.schedule(context)
        }
        // setValue has to run on the main thread, as LiveData requires.
        viewModel.stateLiveData.setValue(Event2(migrationState))
    }
}
