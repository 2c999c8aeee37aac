// Stand-in for the NPAW plugin's per-view options (com.npaw.analytics.video.VideoOptions); the
// plugin is not served by any registry. Each set option goes out with the view's requests.
package com.npaw.analytics.video

class VideoOptions {
    /** Hold /start until the names in [pendingMetadata] are known (only "duration" is checked). */
    var waitForMetadata: Boolean = false
    var pendingMetadata: List<String> = emptyList()
    var contentTitle: String? = null
    var contentId: String? = null
    var contentChannel: String? = null
    var contentProgram: String? = null
    var contentIsLive: Boolean? = null
    var contentType: String? = null
    var contentPlaybackType: String? = null
    var contentResource: String? = null
    var username: String? = null
    var userType: String? = null
    val contentCustomDimensions: MutableMap<String, String> = LinkedHashMap()

    internal fun toParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        contentTitle?.let { params["title"] = it }
        contentId?.let { params["contentId"] = it }
        contentChannel?.let { params["channel"] = it }
        contentProgram?.let { params["program"] = it }
        contentIsLive?.let { params["live"] = it.toString() }
        contentType?.let { params["contentType"] = it }
        contentPlaybackType?.let { params["playbackType"] = it }
        contentResource?.let { params["mediaResource"] = it }
        username?.let { params["username"] = it }
        userType?.let { params["userType"] = it }
        params.putAll(contentCustomDimensions)
        return params
    }
}
