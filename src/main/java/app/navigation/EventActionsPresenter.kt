/*
 * Bridges a ShowsViewModel and one fragment's screens. On construction it starts observing the
 * view model's navigation and playback requests for as long as the fragment lives. Afterwards the
 * view model's action handling calls navigate with each effect. Screens opened here replace
 * whatever sits in the container requestCode and are pushed on the back stack under their own tag,
 * so Back returns to the previous screen. Playing a channel goes through the view model's playback
 * manager and then brings the player to the front when the host is a HomeActivity.
 */
package app.navigation

import ads.AdManager
import analytics.AnalyticsManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.home.sections.CornerRowsFragment
import app.actions.Location
import app.chapters.EventChaptersFragment
import app.launcher.AppLauncher
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.rx.applySchedulers
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tvapp.view.home.lastshows.channel.ChannelShowsRoute
import com.milevo.tvapp.view.home.lastshows.channel.CymeLixFragment
import cymelix.SectionFragment
import details.DetailsFragment
import eventactions.ActionNavigator
import eventactions.ShowsViewModel
import eventactions.ShowsViewModel.ActionEffect
import io.reactivex.rxjava3.kotlin.subscribeBy
import providers.StringProvider
import providers.UserProvider

/**
 * Carries out the screen side of the action effects for [fragment]: details open in the
 * container [requestCode] of [fm], channels play, and the user is told what changed.
 */
class EventActionsPresenter(
    val fragment: Fragment,
    val fm: FragmentManager,
    val viewModel: ShowsViewModel,
    val viewModelFactory: UserCapabilitiesControllerProvider,
    val location: Location,
    val activeTracking: AnalyticsManager,
    val stringProvider: StringProvider,
    val userProvider: UserProvider,
    val adManager: AdManager,
    val appLauncher: AppLauncher,
    val requestCode: Int,
    val logger: Logger
) : ActionNavigator {

    /**
     * Both observers use the fragment as lifecycle owner, so they stop when it is destroyed.
     * getContentIfNotHandled hands each request out once, so a value LiveData delivers again to a
     * new observer is not acted on twice.
     */
    init {
        // The screens the view model asks for; an addon comes here once its parental check passed.
        viewModel.navigation.observe(fragment) { navigation ->
            when (val it = navigation.getContentIfNotHandled()) {
                is ShowsViewModel.Navigation.OpenAddon -> openAddonScreen(fragment.requireActivity(), fm, requestCode, it.addon, viewModel)
                is ShowsViewModel.Navigation.OpenCorner -> open(CornerRowsFragment.create(it.title, it.slug), CornerRowsFragment.TAG)
                // A request that was already consumed comes back as null and is ignored.
                null -> Unit
                else -> logger.log(TAG, "no screen for $it here", Logger.LogLevel.WARN)
            }
        }
        // Watch, Play or Restart started the playback: the player comes to the front.
        viewModel.playbackAction.observe(fragment) { action ->
            if (action.getContentIfNotHandled() != null) (fragment.activity as? HomeActivity)?.showPlayer()
        }
    }

    /**
     * Effects arrive one at a time from the view model and are logged before they are handled.
     */
    override fun navigate(effect: ActionEffect) {
        logger.log(TAG, "navigate($effect)")
        // Effects without a branch here only log a warning, and Dismiss deliberately does nothing.
        when (effect) {
            is ActionEffect.ShowDetails -> {
                // The details view is tracked with the event's id before the screen is shown.
                activeTracking.trackEvent("details", mapOf("event_id" to effect.event.eventId()))
                // Details take the location given at construction, and the fragment's tag doubles
                // as the back stack name.
                fm.beginTransaction()
                    .replace(requestCode, DetailsFragment.newInstance(effect.event, location), DetailsFragment.TAG)
                    .addToBackStack(DetailsFragment.TAG)
                    .commit()
            }
            is ActionEffect.PlayChannel -> {
                // Here the effect already carries the channel, so it plays at once, unlike
                // GoToChannel below, which looks the channel up by id first.
                viewModel.playbackManager.playChannel(effect.channel)
                (fragment.activity as? HomeActivity)?.showPlayer()
            }
            is ActionEffect.GoToChannel -> {
                // The lookup runs on the view model's schedulers, and the subscription joins the
                // view model's disposables, so it ends when the view model is cleared.
                val channel = viewModel.channelRepository.get(effect.channelId).applySchedulers(viewModel.scheduler)
                // A failed lookup is only logged, and then nothing plays and the player is not
                // shown.
                viewModel.addDisposable(channel.subscribeBy({ logger.logException(it) }) {
                    viewModel.playbackManager.playChannel(it)
                    (fragment.activity as? HomeActivity)?.showPlayer()
                })
            }
            is ActionEffect.ChannelSelected -> navigate(ActionEffect.GoToChannel(effect.channelId))
            is ActionEffect.RemovedFromWatchLater -> toast(R.string.watch_later_removed)
            is ActionEffect.RecordingChanged ->
                toast(if (effect.recording != null) R.string.recording_set else R.string.recording_cancelled)
            is ActionEffect.ParentalBlocked -> toast(R.string.parental_blocked)
            is ActionEffect.AddonSelected -> effect.item?.let { viewModel.onAction(ShowsViewModel.Action.OpenAddon(it.addonId)) }
            is ActionEffect.Dismiss -> Unit
            is ActionEffect.ShowEpisodes ->
                open(EventChaptersFragment.newInstance(effect.event.eventId(), effect.event.kind), EventChaptersFragment::class.java.simpleName)
            is ActionEffect.ShowChannelCatalog ->
                open(SectionFragment.FACTORY.create(ChannelShowsRoute(effect.channelId, false)), CymeLixFragment.TAG)
            else -> logger.log(TAG, "no screen for $effect here", Logger.LogLevel.WARN)
        }
    }

    /**
     * Shared by corners, episodes and channel catalogs. The same tag names both the fragment and
     * its back stack entry.
     */
    private fun open(screen: Fragment, tag: String) {
        fm.beginTransaction().replace(requestCode, screen, tag).addToBackStack(tag).commit()
    }

    private fun toast(message: Int) {
        // A fragment that is no longer attached has no context, so the message is dropped instead
        // of shown.
        val context = fragment.context ?: return
        Toast.makeText(context, stringProvider.getString(message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Tag for the log lines written by this presenter.
     */
    companion object {
        private const val TAG = "EventActionsPresenter"
    }
}
