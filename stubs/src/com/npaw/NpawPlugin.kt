// Stand-in for the NPAW plugin's entry object (com.npaw.NpawPlugin); the plugin is not served by
// any registry.
package com.npaw

import android.content.Context
import com.npaw.analytics.video.VideoAdapter
import com.npaw.balancer.BalancerOptions
import com.npaw.core.CoreAnalytics

class NpawPlugin internal constructor(
    val accountCode: String,
    val context: Context,
    val coreAnalytics: CoreAnalytics,
    val balancerOptions: BalancerOptions
) {
    fun videoBuilder(): VideoAdapter.Builder = VideoAdapter.Builder(coreAnalytics, accountCode)
}
