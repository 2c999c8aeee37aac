package app.epg

import app.tasks.MediaApi

/**
 * Holds one MediaApi reference and adds nothing around it.
 */
class EpgMediaSource(val mediaRepository: MediaApi)
