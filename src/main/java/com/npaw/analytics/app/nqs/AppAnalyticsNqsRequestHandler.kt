/*
 * Queues NQS analytics requests and sends them one at a time, in order, through CoreAnalytics from
 * a background coroutine, and separately drives periodic session beats. execute fills in the
 * event's parameters through ParamsRepository and lets each WillSendRequestListener edit them
 * before it enqueues the request. The loop started at construction blocks on the queue and pushes
 * each request. destroy stops new requests and enqueues a sentinel so that requests already queued
 * still go out, then marks the instance destroyed once the loop ends or after about a second.
 * Beats bypass the queue: they are pushed directly or registered as a periodic push that calls
 * executeBeats for fresh data.
 */
package com.npaw.analytics.app.nqs

import android.os.SystemClock
import com.npaw.analytics.app.WillSendRequestListener
import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.NpawCore
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.extensions.Log
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Entry point for NQS operations
 * Call execute to queue a request, there can be more than one at the same time but they will be handled in the same order
 * Call [destroy] when the instance is not needed anymore, this will send all request previously queued
 *
 */
internal class AppAnalyticsNqsRequestHandler(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arrayWillSendListeners: List<WillSendRequestListener>
) {
    /**
     * Set when the request loop completes, or by destroy's watchdog; volatile because different
     * threads write and read it.
     */
    @Volatile
    private var isDestroyed: Boolean = false

    /**
     * Set at the start of destroy; from then on execute and the beat calls return without doing
     * anything.
     */
    @Volatile
    private var isDestroying: Boolean = false

    private val requestQueue: LinkedBlockingDeque<AppAnalyticsRequest> = LinkedBlockingDeque()
    /**
     * Sentinel that destroy puts on the queue; when the loop takes it, anything still behind it is
     * discarded.
     */
    private val DESTROY_SERVICE_REQUEST = AppAnalyticsRequest("DESTROY_SERVICE", HashMap())

    /**
     * Monotonic time of the last beat, used by executeBeats to compute diffTime; elapsedRealtime
     * does not follow wall-clock changes.
     */
    private var lastSentElapsedRealtime: Long = SystemClock.elapsedRealtime()

    private val destroyScope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, e ->
        Log.analytics.error("Error destroying NQSAnalyticsService: $e")
    })

    private val exceptionHandler = CoroutineExceptionHandler { _, ex ->
        Log.analytics.error("AppAnalyticsNqsRequestHandler err: $ex")
    }

    private val coroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)
    /**
     * Runs for the handler's whole life. After the scope is cancelled isActive is false, but the
     * loop keeps going while items remain, so requests queued before destroy are still pushed.
     * take() blocks the thread rather than suspending, so destroy must put a sentinel on the queue
     * to wake it.
     */
    private val requestJob: DisposableHandle = coroutineScope.launch {
        while (isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion {
        isDestroyed = true
    }

    /**
     * Builds the beat payload: diffTime is the milliseconds since the previous beat, so a last
     * time of 10000 and a current time of 40000 give "30000" and move the stored time to 40000.
     * The repository adds sessionMetrics on top and listeners may edit the map before the periodic
     * push or forceSendBeat sends it.
     */
    private fun executeBeats(): Map<String, String> {
        val newCurTime = SystemClock.elapsedRealtime()
        val diffTime = (newCurTime - lastSentElapsedRealtime)
        lastSentElapsedRealtime = newCurTime

        val diffTimeString = "$diffTime"
        val beatParamDict = mutableMapOf("diffTime" to diffTimeString)
        val paramNames = LinkedList<String>()

        getPARAMS_MAP()["infinity/session/beat"]?.also { paramNames.addAll(it) }

        val sharedData = paramsRepository.getParams(paramNames, beatParamDict).toMutableMap()

        arrayWillSendListeners.forEach { it.willSendRequest("infinity/session/beat", sharedData) }
        return sharedData
    }

    private fun executeRequest() {
        val request = requestQueue.take()
        // Reaching the sentinel ends destroy's drain; clearing the queue makes the loop's size
        // check fail, so the loop exits once cancelled.
        if (request == DESTROY_SERVICE_REQUEST) {
            requestQueue.clear()
            return
        }

        coreAnalytics.pushData(
            eventConsumer,
            request.service,
            httpMethod,
            request.params,
            request.onSuccessCallback,
            request.onFailCallback
        )
    }

    /**
     * Param names each event asks the repository to fill; an event not listed here gets no named
     * params, only those the caller passed. A new map is built on every call.
     */
    private fun getPARAMS_MAP(): Map<String, List<String>> {
        return hashMapOf(
            "infinity/session/start" to listOf(
                "appName", "appReleaseVersion", "contentLanguage", "connectionType",
                "deviceInfo", "deviceUUID", "dimensions", "ip", "isp", "language",
                "navContext", "obfuscateIp", "privacyProtocol", "param1", "param2", "param3", "param4",
                "param5", "param6", "param7", "param8", "param9", "param10",
                "param11", "param12", "param13", "param14", "param15", "param16",
                "param17", "param18", "param19", "param20", "referer", "username",
                "userType", "adsBlocked", "edid", "triggeredEvents"
            ),
            "infinity/session/event" to listOf(
                "navContext", "triggeredEvents"
            ),
            "infinity/session/nav" to listOf(
                "navContext", "username", "triggeredEvents"
            ),
            "infinity/session/beat" to listOf(
                "sessionMetrics"
            ),
            "infinity/session/stop" to listOf(
                "sessionMetrics", "triggeredEvents"
            )
        )
    }

    fun destroy() {
        // Repeated calls are ignored.
        if (isDestroyed || isDestroying) return

        isDestroying = true

        try {
            // Cancelling only makes isActive false; the loop still drains what is queued.
            coroutineScope.cancel()
        } catch (e: Exception) {
            // Do nothing
        }

        // put appends at the tail, so every request queued earlier is sent before the sentinel
        // stops the loop.
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        // Polls every 50 ms for up to 1000 ms for the loop to finish. On timeout, pending requests
        // are dropped and a fresh sentinel becomes the only item, so the next take ends the loop.
        // isDestroyed is set in either case.
        val destroyScopeJob = destroyScope.launch {
            try {
                withTimeout(1000L) {
                    while (!isDestroyed()) {
                        delay(50)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                requestQueue.clear()
                requestQueue.add(DESTROY_SERVICE_REQUEST)
            }

            isDestroyed = true
        }

        // Cancels the watchdog's own scope once it has finished.
        destroyScopeJob.invokeOnCompletion {
            try {
                destroyScope.cancel("AppAnalytics instance destroyed through destroy()")
            } catch (e: Exception) {
                // Do nothing
            }
        }
    }

    /**
     * Main entry point: returns early once destroy has started or if event is null. Params are
     * resolved and listeners run on the caller's thread, so listeners see the request before it is
     * queued; add does not block because the deque has no set capacity.
     */
    fun execute(
        event: String?,
        params: Map<String, String>? = emptyMap(),
        onSuccessCallback: (() -> Unit)? = { },
        onFailCallback: (() -> Unit)? = { }
    ) {
        if (isDestroying || isDestroyed) return
        // If the caller decides to pass null to the callbacks or doesn't even use them, use an empty callback instead
        val onSuccess = onSuccessCallback ?: {  }
        val onFail = onFailCallback ?: {  }
        val eventParams = params ?: emptyMap()

        if (event == null) {
            Log.analytics.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        val paramNames = LinkedList<String>()

        getPARAMS_MAP()[event]?.also { paramNames.addAll(it) }

        val sharedData = paramsRepository.getParams(paramNames, eventParams).toMutableMap()

        arrayWillSendListeners.forEach { it.willSendRequest(event, sharedData) }

        requestQueue.add(AppAnalyticsRequest(event, sharedData, onSuccess, onFail))
    }

    fun forceSendBeat() {
        if (isDestroying || isDestroyed) return
        // Sent straight through coreAnalytics rather than through the queue, so it is not ordered
        // with queued requests.
        coreAnalytics.pushData(eventConsumer, "infinity/session/beat", httpMethod, executeBeats())
    }

    fun startBeats() {
        if (isDestroying || isDestroyed) return

        // Sends a beat and drops any previous periodic registration, so calling startBeats twice
        // leaves a single timer.
        stopBeats()

        // Resets the clock after that beat so the first periodic diffTime is measured from now.
        lastSentElapsedRealtime = SystemClock.elapsedRealtime()

        val beatTimeMS = coreAnalytics.fastDataConfig.beatTimeMS
        // Registers under the beat service key; on each tick, every beatTimeMS, it calls
        // executeBeats for fresh params.
        coreAnalytics.pushPeriodicDataFromCallback(
            "infinity/session/beat",
            eventConsumer,
            "infinity/session/beat",
            beatTimeMS,
            httpMethod,
            ::executeBeats
        )
    }

    /**
     * Sends a final beat unless a destroy has begun, then unregisters; the unregister still runs
     * after destroy.
     */
    fun stopBeats() {
        forceSendBeat()
        coreAnalytics.unregisterPeriodicPush("infinity/session/beat")
    }

    /**
     * These overloads pass null so the main execute substitutes empty params and no-op callbacks.
     */
    fun execute(event: String) {
        execute(event, null, null, null)
    }

    fun execute(event: String, params: Map<String, String>?) {
        execute(event, params, null, null)
    }

    fun execute(event: String, params: Map<String, String>?, onSuccessCallback: (() -> Unit)?) {
        execute(event, params, onSuccessCallback, null)
    }

    fun isDestroyed() = isDestroyed
    fun isDestroying() = isDestroying
}
