// Stand-in for the NPAW plugin's app-analytics request hook
// (com.npaw.analytics.app.WillSendRequestListener); the plugin is not served by any registry.
package com.npaw.analytics.app

fun interface WillSendRequestListener {
    /** Called before [service] is queued; may change [params]. */
    fun willSendRequest(service: String, params: MutableMap<String, String>)
}
