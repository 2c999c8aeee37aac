package com.milevo.tvapp.playback

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The channel number the user types: each digit extends it, and once [MAX_DIGITS] are typed or no
 * digit came for [DIAL_DELAY_MS], the channel with that dial plays.
 */
class ChannelSwitcher(private val manager: PlaybackManager) {

    /** The number typed so far; null when nothing is being typed. */
    var dialedNumber: Int? = null
        private set

    private var switching = false
    private var timer: Disposable? = null

    val numberInput = NumberInput()

    inner class NumberInput {
        fun processNumber(number: Int) {
            val typed = (dialedNumber ?: 0) * 10 + number
            dialedNumber = typed
            timer?.dispose()
            if (typed.toString().length >= MAX_DIGITS) {
                switchToDialed()
            } else {
                timer = Completable.timer(DIAL_DELAY_MS, TimeUnit.MILLISECONDS, manager.scheduler.computation())
                    .observeOn(manager.scheduler.mainThread())
                    .subscribe(::switchToDialed)
            }
        }
    }

    fun isDialing(): Boolean = dialedNumber != null

    fun isSwitching(): Boolean = switching

    /** Plays the channel of the typed dial; a dial no channel has is dropped. */
    fun switchToDialed() {
        val number = dialedNumber ?: return
        dialedNumber = null
        timer?.dispose()
        val channel = manager.channelNavigator.channels().firstOrNull { it.dial == number } ?: return
        switching = true
        manager.zapTo(channel, true)
    }

    fun onChannelStarted() {
        switching = false
    }

    companion object {
        const val MAX_DIGITS = 3
        const val DIAL_DELAY_MS = 2000L
    }
}
