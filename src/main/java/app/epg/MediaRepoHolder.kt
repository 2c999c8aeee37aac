/*
 * Holds a single MediaApi reference and adds no behaviour.
 */
package app.epg

import app.tasks.MediaApi

internal class MediaRepoHolder(
    val mediaRepository: MediaApi,
)
