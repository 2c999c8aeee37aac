package eventactions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.actions.ActionOption
import app.actions.ChoiceDialog
import app.actions.Location
import app.addons.AddonRow
import app.rx.applySchedulers
import com.milevo.android.data.model.Event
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
        val host = fragment.view ?: return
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
