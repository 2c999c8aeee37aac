/*
 * Holds private platform and version strings, with no other fields.
 */
package com.milevo.android.data.entity.request

data class CheckAnonymous(
    private val platform: String,
    private val version: String
)
