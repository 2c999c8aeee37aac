package deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.milevo.tivify.app.tv.R

/**
 * The app's deeplinks have the form scheme://authorities/<kind>/<id>, with the scheme, authority
 * and kinds taken from the string resources.
 */
private const val ASSISTANT_PATH_SEGMENT = "assistant"

/** Whether the URI carries the app's deeplink scheme and authority. */
fun Uri?.isValidUri(context: Context): Boolean =
    this != null &&
        scheme == context.getString(R.string.deepLinkScheme) &&
        authority == context.getString(R.string.authorities)

/** Whether the URI is an assistant action: its first path segment is "assistant". */
fun Uri?.isAssistantAction(): Boolean =
    this != null && pathSegments.firstOrNull() == ASSISTANT_PATH_SEGMENT

/** A valid deeplink to a VOD event: scheme://authorities/vod/<event id>. */
fun Intent.isVodDeeplink(context: Context): Boolean =
    data.isDeeplinkOfKind(context, context.getString(R.string.deep_link_path_segment_vod))

/** A valid deeplink to a channel: scheme://authorities/channel/<channel code>. */
fun Intent.isChannelDeeplink(context: Context): Boolean =
    data.isDeeplinkOfKind(context, context.getString(R.string.deep_link_path_segment_channel))

private fun Uri?.isDeeplinkOfKind(context: Context, kind: String): Boolean =
    this != null && isValidUri(context) && pathSegments.size >= 2 && pathSegments[0] == kind
