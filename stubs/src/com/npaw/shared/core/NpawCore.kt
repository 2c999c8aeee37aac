// Stand-in for the NPAW plugin's transport (com.npaw.shared.core.NpawCore); the plugin is not
// served by any registry. Each request is recorded; when a host is set it is also sent there
// (GET with query parameters or POST with a JSON body, to host + "/" + service).
package com.npaw.shared.core

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class NpawCore(
    @Volatile var host: String? = null,
    private val client: OkHttpClient = OkHttpClient()
) {
    data class SentRequest(
        val consumer: EventConsumer,
        val service: String,
        val method: HttpMethod,
        val params: Map<String, String>
    )

    private val sent = ArrayList<SentRequest>()

    /** Requests handed to this core, oldest first (the last [MAX_KEPT]). */
    fun sentRequests(): List<SentRequest> = synchronized(sent) { sent.toList() }

    /** Records the request and sends it when a host is set. Returns false when sending failed. */
    fun send(consumer: EventConsumer, service: String, method: HttpMethod, params: Map<String, String>): Boolean {
        synchronized(sent) {
            sent.add(SentRequest(consumer, service, method, params.toMap()))
            if (sent.size > MAX_KEPT) sent.removeAt(0)
        }
        val base = host?.trimEnd('/') ?: return true
        val url = "$base/${service.trimStart('/')}".toHttpUrlOrNull() ?: return false
        val request = when (method) {
            HttpMethod.GET -> Request.Builder().url(
                url.newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
            ).get().build()
            HttpMethod.POST -> Request.Builder().url(url)
                .post(JSONObject(params).toString().toRequestBody("application/json".toMediaType()))
                .build()
        }
        return try {
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val MAX_KEPT = 500
    }
}
