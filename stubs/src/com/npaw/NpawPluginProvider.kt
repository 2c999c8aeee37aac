// Stand-in for the NPAW plugin's singleton holder (com.npaw.NpawPluginProvider); the plugin is not
// served by any registry. There is no plugin until initialize() is called; requests are recorded
// and, when [host] is given, sent there.
package com.npaw

import android.content.Context
import com.npaw.balancer.BalancerOptions
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.NpawCore

object NpawPluginProvider {
    @Volatile
    private var instance: NpawPlugin? = null

    @JvmStatic
    fun getInstance(): NpawPlugin? = instance

    @JvmStatic
    @Synchronized
    fun initialize(
        accountCode: String,
        context: Context,
        host: String? = null,
        balancerOptions: BalancerOptions = BalancerOptions()
    ): NpawPlugin {
        instance?.let { if (it.accountCode == accountCode) return it }
        return NpawPlugin(accountCode, context.applicationContext ?: context, CoreAnalytics(NpawCore(host)), balancerOptions)
            .also { instance = it }
    }

    @JvmStatic
    @Synchronized
    fun destroy() {
        // The open app-analytics session holds a worker until it ends.
        instance?.appAnalytics?.end()
        instance = null
    }
}
