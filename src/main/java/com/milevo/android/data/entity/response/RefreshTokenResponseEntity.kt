/*
 * Carries a single publicly readable token string.
 */
package com.milevo.android.data.entity.response

data class RefreshTokenResponseEntity(
    val token: String
)
