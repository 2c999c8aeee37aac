/*
 * Turns player-screen actions into fragment transactions on the overlay container and into the
 * state the screen shows. Callers send an Action to dispatch: Clear can remove the PIN overlay,
 * always hides the error text and can open or refresh the channel info overlay, RequestPin puts a
 * PIN fragment into the container, and State values only update state. Both overlays use the same
 * container, so a replace of one removes the other; each is found again by its tag. showError
 * writes the general error text into the fragment's binding.
 */
package com.milevo.tvapp.view.player

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.View
import app.piloto.PilotoFragment
import androidx.fragment.app.FragmentManager
import app.log.Logger
import com.milevo.android.data.model.Channel
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackManager
import norvaren.confirm.ConfirmPinFragment

/**
 * Runs the player screen's UI actions: the overlays over the picture (channel info, parental PIN),
 * the play state it shows and the error message.
 */
class PlayerCoordinator(
    val fragment: PlayerFragment,
    private val fragmentManager: FragmentManager,
    val playbackManager: PlaybackManager,
    private val logger: Logger,
    val analyticsManager: AnalyticsManager
) {
    /** What the screen last showed of the player. */
    var state: Action.State = Action.State.Idle
        /**
         * Only dispatch writes it, when it receives one of the State objects.
         */
        private set

    val stateProvider = StateProvider()

    inner class StateProvider {
        // False while the manager has no playback control, since the null-safe call compared with
        // true gives false, not null.
        fun isPlaying(): Boolean = playbackManager.playbackControl?.isPlaying() == true
    }

    sealed class Action {
        /** Removes the overlays; opens the channel info again when openPiloto. */
        data class Clear(val openPiloto: Boolean, val dismissPin: Boolean, val number: Int = NO_NUMBER) : Action()

        /** Asks for the parental PIN before the channel plays. */
        data class RequestPin(val channel: Channel) : Action()

        sealed class State : Action() {
            object Idle : State()
            object Playing : State()
            object Paused : State()
        }

        abstract class Confirmed : Action() {
            abstract fun onConfirmed()
        }

        abstract class DismissPin : Action() {
            abstract fun onResult(confirmed: Boolean)
        }

        abstract class Finished : Action() {
            abstract fun onFinished()
        }
    }

    sealed class ErrorDialog {
        /** The general playback error. */
        class Message : ErrorDialog()
    }

    fun dispatch(action: Action) {
        logger.log(TAG, "dispatch($action)")
        // A dispatched DismissPin always gets onResult(false); the accepted-PIN path is the
        // Confirmed action built in requestPin.
        when (action) {
            is Action.Clear -> clear(action)
            is Action.RequestPin -> requestPin(action.channel)
            is Action.State -> state = action
            is Action.Confirmed -> action.onConfirmed()
            is Action.DismissPin -> action.onResult(false)
            is Action.Finished -> action.onFinished()
        }
    }

    fun showError(message: ErrorDialog.Message) {
        // Every error shows the same general string, whatever message is passed; with no binding
        // nothing happens.
        val errorView = fragment.binding?.playerErrorMessageTV ?: return
        errorView.setText(R.string.player_error_general)
        errorView.visibility = View.VISIBLE
    }

    private fun clear(action: Action.Clear) {
        if (action.dismissPin) {
            fragmentManager.findFragmentByTag(PIN_TAG)?.let {
                // Committed now rather than queued, so the PIN fragment is gone before any overlay
                // transaction later in this method.
                fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                DismissPinLambda(object : Action.DismissPin() {
                    override fun onResult(confirmed: Boolean) {
                        logger.log(TAG, "PIN dismissed, confirmed: $confirmed")
                    }
                }).invoke()
            }
        }
        // The error text is hidden on every Clear, whatever its flags.
        fragment.binding?.playerErrorMessageTV?.visibility = View.GONE
        if (action.openPiloto) {
            // Goes through the replaceable pilotoOpener rather than openPiloto itself, so another
            // opener can be set.
            pilotoOpener(action.number)
        }
    }

    /** Opens the channel info overlay with the number the user typed, if any. */
    var pilotoOpener: (Int) -> Unit = ::openPiloto

    /**
     * The overlay (PilotoFragment) over the picture: a shown one takes the number and stays open
     * longer; otherwise a new one opens with it.
     */
    private fun openPiloto(number: Int) {
        // The overlay is reused only when it is found and its view still exists; a found fragment
        // without a view is replaced by a new one.
        val shown = fragmentManager.findFragmentByTag(PILOTO_TAG) as? PilotoFragment
        if (shown != null && shown.view != null) {
            // NO_NUMBER (-1) only keeps the shown overlay open longer; 0 and above are passed on
            // as a key press.
            if (number >= 0) shown.handleNumberKey(number) else shown.postponeClosePiloto()
            return
        }
        val piloto = PilotoFragment()
        // A new overlay gets the number as an argument only when it is above 0, so NO_NUMBER and 0
        // both open it without one.
        if (number > 0) piloto.arguments = Bundle().apply { putInt("key_number_pressed", number) }
        // Put on the back stack, so Back pops the overlay; the commit is queued and allows state
        // loss.
        fragmentManager.beginTransaction()
            .replace(R.id.playerOverlayFL, piloto, PILOTO_TAG)
            .addToBackStack(PILOTO_TAG)
            .commitAllowingStateLoss()
    }

    private fun requestPin(channel: Channel) {
        // Runs when the PIN is accepted: the PIN overlay is removed at once, then the playback
        // manager's onPinConfirmed is called.
        val confirmed = object : Action.Confirmed() {
            override fun onConfirmed() {
                fragmentManager.findFragmentByTag(PIN_TAG)?.let {
                    fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
                playbackManager.onPinConfirmed()
            }
        }
        val pinFragment = ConfirmPinFragment.newInstance(
            ActionCallback(confirmed),
            fragment.getString(R.string.player_pin_title, channel.name),
            channel.logoUrl,
            true
        )
        // Replaces whatever the container holds, a channel info overlay too, synchronously and
        // without a back stack entry.
        fragmentManager.beginTransaction()
            .replace(R.id.playerOverlayFL, pinFragment, PIN_TAG)
            .commitNowAllowingStateLoss()
    }

    companion object {
        private const val TAG = "PlayerCoordinator"
        const val PIN_TAG = "ConfirmPinFragment"
        const val PILOTO_TAG = "PilotoFragment"
        /**
         * Value meaning no number was typed; openPiloto compares numbers against 0 to tell it
         * apart.
         */
        const val NO_NUMBER = -1
    }
}
