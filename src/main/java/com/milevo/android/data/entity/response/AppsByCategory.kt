/*
 * Groups a list of App entries under one MediaCategory.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.model.App
import com.milevo.android.data.model.MediaCategory

data class AppsByCategory(
    val apps: List<App>,
    val category: MediaCategory
)
