/*
 * Wraps a list of EventEntity items that has no public accessor.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.model.EventEntity

data class StartSectionPageResponseEntity(
    private val eventList: List<EventEntity>
)
