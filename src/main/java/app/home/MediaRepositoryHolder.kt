/*
 * Plain holder that exposes one MediaApi instance as a public read-only property.
 */
package app.home

import app.tasks.MediaApi

class MediaRepositoryHolder(
    val mediaRepository: MediaApi
)
