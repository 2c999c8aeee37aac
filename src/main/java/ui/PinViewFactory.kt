package ui

import android.content.Context
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import java.text.DateFormat
import java.util.Date
import pinview.PinView
import providers.StringProvider

/** Builds the PIN entry view of the parental PIN screen. */
class PinViewFactory {
    fun create(context: Context): PinView = PinView(context)

    companion object {
        /** The channel, then the season and episode: "Channel | S2 E5". */
        @JvmStatic
        fun getChannelInfo(context: Context, event: Event): String =
            listOfNotNull(
                event.channelName,
                context.getString(R.string.season_episode_short, event.seasonNumber ?: 0, event.episodeNumber)
            ).joinToString(" | ")

        /** The channel and the category. */
        @JvmStatic
        fun getShortChannelInfo(event: Event): String =
            listOfNotNull(event.channelName, event.categoryName.takeIf { it.isNotEmpty() }).joinToString(" | ")

        /** The day and the times the event runs, "" without a start. */
        @JvmStatic
        fun getDateInfo(stringProvider: StringProvider, start: Date?, end: Date?): String {
            start ?: return ""
            val day = DateFormat.getDateInstance(DateFormat.MEDIUM).format(start)
            val time = DateFormat.getTimeInstance(DateFormat.SHORT)
            val times = listOfNotNull(start, end).joinToString(" - ") { time.format(it) }
            return stringProvider.getFormattedString(R.string.details_date_info, day, times)
        }
    }
}
