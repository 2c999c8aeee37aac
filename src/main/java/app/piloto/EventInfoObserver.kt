/*
 * Fills the event part of the piloto overlay. It sets a bold title with an optional season/episode
 * suffix, the series name in the light typeface, and a poster that falls back to the channel
 * background. Updates are ignored while the current channel is a PlatformChannel. A null event
 * only shows the guide buttons, while a real event hides them and then resumes pending actions.
 */
package app.piloto

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import androidx.core.text.HtmlCompat
import android.text.Spanned
import android.text.style.StyleSpan
import app.image.ImageRequest
import app.image.ImageSource.UrlSource
import app.span.CustomTypefaceSpan
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.PlatformChannel
import com.milevo.tivify.app.tv.R

internal class EventInfoObserver(private val owner: PilotoFragment) : (Event?) -> Unit {
    override fun invoke(event: Event?) {
        if (owner.pilotoViewModel.currentChannel() is PlatformChannel) return

        if (event == null) {
            owner.setGuideButtonsVisible(true)
        } else {

            // The suffix is added only for a named series with at least one non-zero number.
            // Season 0, episode 3 gets it; season 0, episode 0 does not.
            val title = if (event.seriesName.isNullOrEmpty() || (event.episodeNumber == 0 && event.seasonNumber == 0)) {
                event.title
            } else {
                event.title + " " + String.format(
                    owner.getString(R.string.format_season_episode),
                    event.seasonNumber,
                    event.episodeNumber
                )
            }
            // The title is put into the bold HTML format and parsed, so the resulting Spanned
            // already carries the bold style.
            val eventTitle = HtmlCompat.fromHtml(owner.stringProvider.format(R.string.bold_html_format, title), HtmlCompat.FROM_HTML_MODE_LEGACY)

            // For series "News", extraInfo is " | News" (7 chars). Its leading space is why the
            // light span below starts at eventTitle.length + 1.
            val extraInfo = if (event.seriesName.isNullOrEmpty()) "" else " | ${event.seriesName}"
            owner.binding!!.pilotoView.currentShowTV.text = if (extraInfo.isNotEmpty()) {
                val ssb = SpannableString(TextUtils.concat(eventTitle, extraInfo))
                ssb.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    eventTitle.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // With title "Film" (length 4) plus " | News", the text has 11 chars. This span
                // covers 5..11, "| News", leaving the separating space unstyled.
                ssb.setSpan(
                    CustomTypefaceSpan(owner.lightTypeface),
                    eventTitle.length + 1,
                    eventTitle.length + extraInfo.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                ssb
            } else {
                TextUtils.concat(eventTitle, extraInfo)
            }

            // A null or empty poster URL falls back to the current channel's background URL. If
            // that is null too, the poster view is cleared below.
            val imageUrl = event.posterUrl.let {
                if (it.isNullOrEmpty()) owner.pilotoViewModel.currentChannel()?.backgroundUrl else it
            }
            if (imageUrl != null) {
                owner.imageLoader.load(ImageRequest(UrlSource(imageUrl)), owner.binding!!.posterIV)
            } else {
                owner.binding!!.posterIV.setImageDrawable(null)
            }

            owner.setGuideButtonsVisible(false)
            owner.resumeActionsIfPending()
        }
    }

}
