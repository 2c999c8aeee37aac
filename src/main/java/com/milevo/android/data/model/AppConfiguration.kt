package com.milevo.android.data.model

/**
 * How this build of the app is set up: the product it is and its version.
 */
data class AppConfiguration(
    val service: Service,
    val versionName: String,
    val versionCode: Int
)
