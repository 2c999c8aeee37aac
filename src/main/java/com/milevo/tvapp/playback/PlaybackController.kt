package com.milevo.tvapp.playback

import scheduling.Scheduler

/**
 * Holds only the Scheduler and has no behaviour of its own.
 */
class PlaybackController(val scheduler: Scheduler)
