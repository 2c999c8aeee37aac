// Stand-in for the NPAW plugin's repeating timer (com.npaw.core.util.Timer); the plugin is not
// served by any registry. Ticks every intervalMs on a background thread while started.
package com.npaw.core.util

import android.os.SystemClock

class Timer(private val listener: TimerEventListener, private val intervalMs: Long) {

    interface TimerEventListener {
        /** @param timerTag milliseconds since the previous tick (or since start). */
        fun onTimerEvent(timerTag: Long)
    }

    private var timer: java.util.Timer? = null
    private var destroyed = false

    @Synchronized
    fun start() {
        if (destroyed || timer != null) return
        var last = SystemClock.elapsedRealtime()
        timer = java.util.Timer("NpawTimer", true).apply {
            schedule(object : java.util.TimerTask() {
                override fun run() {
                    val now = SystemClock.elapsedRealtime()
                    val elapsed = now - last
                    last = now
                    listener.onTimerEvent(elapsed)
                }
            }, intervalMs, intervalMs)
        }
    }

    @Synchronized
    fun stop() {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun isRunning(): Boolean = timer != null

    @Synchronized
    fun destroy() {
        stop()
        destroyed = true
    }
}
