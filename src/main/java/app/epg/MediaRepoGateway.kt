/*
 * Holds only the media API, exposed to callers as mediaRepository.
 */
package app.epg

import app.tasks.MediaApi

class MediaRepoGateway(val mediaRepository: MediaApi)
