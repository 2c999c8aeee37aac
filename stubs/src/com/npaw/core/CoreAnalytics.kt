// Stand-in for the NPAW plugin's request scheduler (com.npaw.core.CoreAnalytics); the plugin is
// not served by any registry. Requests go out one at a time, in order, through NpawCore.
package com.npaw.core

import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.NpawCore
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class CoreAnalytics(
    val core: NpawCore,
    val fastDataConfig: FastDataConfig = FastDataConfig()
) {
    class FastDataConfig(val beatTimeMS: Long = 30_000L)

    private val executor = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "NpawCoreAnalytics").apply { isDaemon = true }
    }
    private val periodic = HashMap<String, ScheduledFuture<*>>()

    fun pushData(
        eventConsumer: EventConsumer,
        service: String,
        httpMethod: HttpMethod,
        params: Map<String, String>,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {}
    ) {
        val copy = params.toMap()
        executor.execute {
            if (core.send(eventConsumer, service, httpMethod, copy)) onSuccess() else onFail()
        }
    }

    /** Every [intervalMs] sends what [paramsCallback] gives to [service], under [key]. */
    fun pushPeriodicDataFromCallback(
        key: String,
        eventConsumer: EventConsumer,
        service: String,
        intervalMs: Long,
        httpMethod: HttpMethod,
        paramsCallback: () -> Map<String, String>
    ) {
        synchronized(periodic) {
            periodic.remove(key)?.cancel(false)
            periodic[key] = executor.scheduleWithFixedDelay({
                core.send(eventConsumer, service, httpMethod, paramsCallback())
            }, intervalMs, intervalMs, TimeUnit.MILLISECONDS)
        }
    }

    fun unregisterPeriodicPush(key: String) {
        synchronized(periodic) { periodic.remove(key)?.cancel(false) }
    }
}
