package app.drm

import com.milevo.tivify.app.tv.R

/**
 * The body of a licence server's refusal: its code, the type of the refusal, which picks the text
 * shown, and its message (for the log).
 */
class DrmErrorResponse(
    private val code: String? = null,
    private val type: String? = null,
    val message: String? = null
) {
    fun code(): String = code ?: ""

    fun type(): ErrorType = ErrorType.values().firstOrNull { it.code == type } ?: ErrorType.Unknown

    /** The refusal types; [code] is the type as the licence server names it. */
    enum class ErrorType(val code: String) {
        NotSubscribed("not_subscribed"),
        DeviceLimit("device_limit"),
        FreeGeoblocking("free_geoblocking"),
        Unknown("unknown")
    }

    companion object {
        /** The text of each refusal type; a type without one shows the general error. */
        val errorMessages: Map<ErrorType, Int> = mapOf(
            ErrorType.NotSubscribed to R.string.drm_error_not_subscribed,
            ErrorType.DeviceLimit to R.string.drm_error_device_limit,
            ErrorType.FreeGeoblocking to R.string.drm_error_free_geoblocking
        )
    }
}
