// Stand-in for the NPAW plugin's analytics log category (com.npaw.analytics.utils.Log); the plugin
// is not served by any registry.
package com.npaw.analytics.utils

object Log {
    private val category = com.npaw.shared.extensions.Log.Category("NpawAnalytics")

    val com.npaw.shared.extensions.Log.analytics: com.npaw.shared.extensions.Log.Category
        get() = category
}
