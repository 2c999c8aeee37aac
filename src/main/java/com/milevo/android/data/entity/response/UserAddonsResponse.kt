/*
 * Wraps a publicly readable list of AddonDetailEntity entries.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.entity.user.AddonDetailEntity

data class UserAddonsResponse(
    val addons: List<AddonDetailEntity>
)
