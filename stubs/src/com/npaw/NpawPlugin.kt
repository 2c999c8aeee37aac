// Stand-in for the NPAW plugin's entry object (com.npaw.NpawPlugin); the plugin is not served by
// any registry.
package com.npaw

import android.content.Context
import android.os.Build
import com.npaw.analytics.app.AppAnalytics
import com.npaw.analytics.video.VideoAdapter
import com.npaw.balancer.BalancerOptions
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.params.repository.ParamsRepository
import java.util.Locale

class NpawPlugin internal constructor(
    val accountCode: String,
    val context: Context,
    val coreAnalytics: CoreAnalytics,
    val balancerOptions: BalancerOptions
) {
    /** Sent as "username" with app-analytics sessions that start after it is set. */
    @Volatile
    var username: String? = null

    private val paramsRepository = ParamsRepository(
        mapOf(
            "appName" to { context.packageName },
            "deviceInfo" to { "${Build.MANUFACTURER} ${Build.MODEL}" },
            "language" to { Locale.getDefault().toLanguageTag() },
            "username" to { username }
        )
    )

    val appAnalytics: AppAnalytics = AppAnalytics(coreAnalytics, paramsRepository)

    fun videoBuilder(): VideoAdapter.Builder = VideoAdapter.Builder(coreAnalytics, accountCode)
}
