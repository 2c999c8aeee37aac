// Stand-in for the NPAW media3 adapter's DRM error names (com.npaw.media3.exoplayer.MediaDrmErrorCodes);
// the plugin is not served by any registry. Codes are android.media.MediaCodec.CryptoException's
// ERROR_* values.
package com.npaw.media3.exoplayer

enum class MediaDrmErrorCodes(private val errorCode: Int) {
    ERROR_NO_KEY(1),
    ERROR_KEY_EXPIRED(2),
    ERROR_RESOURCE_BUSY(3),
    ERROR_INSUFFICIENT_OUTPUT_PROTECTION(4),
    ERROR_SESSION_NOT_OPENED(5),
    ERROR_UNSUPPORTED_OPERATION(6),
    ERROR_INSUFFICIENT_SECURITY(7),
    ERROR_FRAME_TOO_LARGE(8),
    ERROR_LOST_STATE(9);

    fun getErrorCode(): Int = errorCode
}
