/*
 * Wraps a publicly readable list of SectionShowsEntity sections.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.entity.media.SectionShowsEntity

data class StartSectionFirstPageResponseEntity(
    val sections: List<SectionShowsEntity>
)
