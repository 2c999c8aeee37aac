/*
 * Wraps the media repository in a public property with no behaviour.
 */
package app.home

import app.tasks.MediaRepository

class MediaFacade(val mediaRepository: MediaRepository)
