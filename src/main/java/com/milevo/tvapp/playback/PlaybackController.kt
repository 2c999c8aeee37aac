package com.milevo.tvapp.playback

import scheduling.Scheduler

/**
 * The playback state holder of the graph, with the scheduler its state changes are handled on.
 */
class PlaybackController(val scheduler: Scheduler) : PlaybackStateHolder()
