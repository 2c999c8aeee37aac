/*
 * Bundles private device, platform, username and token strings together.
 */
package com.milevo.android.data.entity.request

data class RefreshTokenBody(
    private val device: String,
    private val platform: String,
    private val username: String,
    private val token: String
)
