package eventactions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.actions.ActionOption
import app.actions.ChoiceDialog
import app.actions.Location
import app.addons.AddonRow
import app.rx.applySchedulers
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The event actions of a grid or a row of shows: the menu of the options an event's access rules
 * allow, and the effects the view model sends back, carried out on [fragmentManager].
 */
open class ShowsGridActions(
    val fragment: Fragment,
    val fragmentManager: FragmentManager,
    val viewModel: ShowsViewModel,
    val location: Location
) {

    /** The event the menu was opened for. */
    class EventHolder(val event: Event)

    /** The menu on screen; [callback] runs once it is dismissed. */
    class ActionState(
        @JvmField val event: Event,
        @JvmField val callback: (() -> Unit)?
    ) {
        @JvmField
        var dialog: ChoiceDialog? = null
    }

    @JvmField
    var actionState: ActionState? = null

    init {
        viewModel.actionEffect.observe(fragment) { effect ->
            effect.getContentIfNotHandled()?.let(::onActionEffect)
        }
    }

    /** Opens the menu of [event] beside [view] with the options allowed at [location]. */
    open fun showActions(event: Event, view: View?, location: Location, onDone: (() -> Unit)? = null) {
        val options = viewModel.repository.getOptions(event, location).applySchedulers(viewModel.scheduler)
        viewModel.addDisposable(
            options.subscribeBy(LogExceptionRefA(viewModel.logger)) { showChoices(event, view, it, onDone) }
        )
    }

    private fun showChoices(event: Event, view: View?, options: Set<ActionOption>, onDone: (() -> Unit)?) {
        val host = fragment.view ?: fragment.activity?.window?.decorView ?: return
        actionState?.dialog?.dismiss()
        val state = ActionState(event, onDone)
        actionState = state
        val dialog = ChoiceDialog(
            fragment.requireContext(),
            event.rowTitle(),
            options.toList(),
            ActionChoiceListener(EventHolder(event), this, state)
        )
        dialog.setOnDismissListener(PopupDismissListener(this))
        state.dialog = dialog
        dialog.show(host, view)
    }

    /** The quick action of [event] (the menu, unless a subclass offers a shorter way). */
    open fun showActionsFor(event: Event) {
        showActions(event, null, location)
    }

    /** Loads the full event, with its similar events, and opens its details. */
    fun openEventDetails(event: Event, view: View?, location: Location) {
        viewModel.showDetails(event)
    }

    /**
     * A click on [event]: the menu of its actions when [showActions], else its details (loaded in
     * full first).
     */
    fun handleEventClick(event: Event, showActions: Boolean) {
        if (showActions) showActionsFor(event) else viewModel.showDetails(event)
    }

    /** Opens the details of the event a slider shows. */
    fun openEvent(event: Event) {
        viewModel.showDetails(event)
    }

    /** A channel slider: its target is the channel's id, which is then played. */
    fun openChannel(slider: Slider) {
        val channelId = slider.target ?: return
        onChannelSelected(channelId)
    }

    /** A slider that leads to a section: the section opens as a corner under the slider's title. */
    fun openSlider(slider: Slider) {
        val section = slider.section ?: return
        viewModel.navigate(ShowsViewModel.Navigation.OpenCorner(slider.title, section))
    }

    /** Loads the addon and, once the parental control allows it, opens it. */
    fun openAddon(addonId: String) {
        viewModel.onAction(ShowsViewModel.Action.OpenAddon(addonId))
    }

    /** Opens [url] in the app that views it; without such an app nothing opens. */
    fun openUrl(url: String) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            viewModel.logger.logException(e)
        }
    }

    /** Runs [callback] on the main thread, after what is queued there now. */
    fun post(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post(callback)
    }

    open fun showDetails(event: Event) {
        navigator().navigate(ShowsViewModel.ActionEffect.ShowDetails(event))
    }

    /** Where the screen side of the effects goes. */
    open fun navigator(): ActionNavigator = ActionNavigator { effect ->
        viewModel.logger.log(TAG, "no screen for $effect")
    }

    open fun onAddonSelected(detail: AddonRow.Item?) {
        navigator().navigate(ShowsViewModel.ActionEffect.AddonSelected(detail))
    }

    open fun onChannelSelected(channelId: String) {
        navigator().navigate(ShowsViewModel.ActionEffect.ChannelSelected(channelId))
    }

    open fun onClaimButton(claimBtnText: String) {
        navigator().navigate(ShowsViewModel.ActionEffect.Claim(claimBtnText))
    }

    /**
     * Effects that change the user's data go back to the view model (the event is the menu's,
     * for Watch); the rest are screen work for the navigator.
     */
    open fun onActionEffect(effect: ShowsViewModel.ActionEffect) {
        when (effect) {
            is ShowsViewModel.ActionEffect.Watch -> actionState?.event?.let { viewModel.watch(it) }
            is ShowsViewModel.ActionEffect.Record -> viewModel.setRecording(effect.event)
            is ShowsViewModel.ActionEffect.ScheduleRecording -> viewModel.setRecording(effect.event)
            is ShowsViewModel.ActionEffect.CancelRecording -> viewModel.cancelRecording(effect.event, effect.recording)
            is ShowsViewModel.ActionEffect.AddFavorite -> viewModel.addToWatchLater(effect.event)
            is ShowsViewModel.ActionEffect.RemoveFavorite -> viewModel.removeFromWatchLater(effect.event)
            is ShowsViewModel.ActionEffect.AddedToWatchLater -> WatchLaterAction(effect.event).invoke()
            else -> navigator().navigate(effect)
        }
    }

    companion object {
        private const val TAG = "ShowsGridActions"
    }
}
