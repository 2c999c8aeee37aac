/*
 * Defines the IllegalStateException thrown when an event's sourceId, id and title are all null.
 */
package com.milevo.android.data.entity.media.mapper

class SourceIdCannotBeNull : IllegalStateException("sourceId cannot be null")
