/*
 * Wraps one MediaApi reference with no logic of its own.
 */
package app.epg

import app.tasks.MediaApi

internal class MediaRepoRef(
    val mediaRepository: MediaApi,
)
