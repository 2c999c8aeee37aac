package com.milevo.android.data.model

/**
 * The remote configuration of the app.
 */
data class Config(
    private val helpCode: String?,
    val displayName: String?,
    val widevineConfig: WidevineConfig?,
    val values: Map<String, String>,
    /** The name of the service, where the backend gives one. */
    val name: String? = null
) {
    /** The code the help screen shows for the device, when the backend gives one. */
    fun helpCode(): String? = helpCode

    /** The address of the help pages, when the backend gives one. */
    fun getHelpUrl(): String? = values["help_url"]
}
