/*
 * Carries one MediaApi reference and adds no further behaviour.
 */
package app.epg

import app.tasks.MediaApi

internal class MediaRepoWrapper(
    val mediaRepository: MediaApi,
)
