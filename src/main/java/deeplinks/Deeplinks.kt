package deeplinks

import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import android.net.Uri
import com.milevo.tivify.app.tv.R

/**
 * The app's deeplinks have the form scheme://authorities/<kind>/<id>, with the scheme, authority
 * and kinds taken from the string resources.
 */
private const val TV_CHANNEL_PATH_SEGMENT = "channel"

/** Whether the URI carries the app's deeplink scheme and authority. */
fun Uri?.isValidUri(context: Context): Boolean =
    this != null &&
        scheme == context.getString(R.string.deepLinkScheme) &&
        authority == context.getString(R.string.authorities)

/**
 * Whether the URI is an assistant action: a channel of the system's TV provider, as the assistant
 * and the app's own search suggestions give it (content://android.media.tv/channel/<n>?channelId=...).
 */
fun Uri?.isAssistantAction(): Boolean =
    this != null && authority == TvContract.AUTHORITY && pathSegments.firstOrNull() == TV_CHANNEL_PATH_SEGMENT

/** A valid deeplink to a VOD event: scheme://authorities/vod/<event id>. */
fun Intent.isVodDeeplink(context: Context): Boolean =
    data.isDeeplinkOfKind(context, context.getString(R.string.deep_link_path_segment_vod))

/** A valid deeplink to a channel: scheme://authorities/channel/<channel code>. */
fun Intent.isChannelDeeplink(context: Context): Boolean =
    data.isDeeplinkOfKind(context, context.getString(R.string.deep_link_path_segment_channel))

private fun Uri?.isDeeplinkOfKind(context: Context, kind: String): Boolean =
    this != null && isValidUri(context) && pathSegments.size >= 2 && pathSegments[0] == kind
