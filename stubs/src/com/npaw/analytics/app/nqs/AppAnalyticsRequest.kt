// Stand-in for the NPAW plugin's queued app-analytics request
// (com.npaw.analytics.app.nqs.AppAnalyticsRequest); the plugin is not served by any registry.
package com.npaw.analytics.app.nqs

internal class AppAnalyticsRequest(
    val service: String,
    val params: Map<String, String>,
    val onSuccessCallback: () -> Unit = {},
    val onFailCallback: () -> Unit = {}
)
