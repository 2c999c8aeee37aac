package app.piloto

import android.view.View
import app.actions.Location
import app.navigation.EventActionsPresenter
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel

/** The overlay's calls on the event actions of the player. */

/** Opens the recording of [event]. */
internal fun EventActionsFragmentPresenter.record(event: Event) = viewModel.record(event)

/** Opens the action menu of the current [event] of [channel] beside [view]. */
internal fun EventActionsFragmentPresenter.showEventActions(
    channel: Channel, event: Event, view: View?, location: Location, onDone: () -> Unit
) = showActions(event, view, location, onDone)

/**
 * A channel without a current event has no event options to list: nothing opens, and [onDone]
 * restarts what the caller stopped.
 */
internal fun EventActionsFragmentPresenter.showChannelActions(
    channel: Channel, view: View?, location: Location, onDone: () -> Unit
) = eventactions.ChannelSelectionHandler(viewModel, onDone).invoke(channel)

internal fun EventActionsPresenter.dispatch(action: ShowsViewModel.Action) = viewModel.onAction(action)
