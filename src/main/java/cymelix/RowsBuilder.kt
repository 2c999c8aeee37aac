/*
 * Turns a CymeLixState into leanback rows. It replaces each show group's date with a display
 * title, then appends one CornerRow per group to the fragment's root adapter. The title comes from
 * one of four cases: a fast-channel event title, a localized channel-guide date, the channel title
 * joined to the first day header, or a plain day header.
 */
package cymelix

import androidx.leanback.widget.HeaderItem
import app.channels.CymeLixState
import gh.CornerRow
import app.util.capitalizeFirst
import app.util.isReady
import com.milevo.android.data.model.PresentationType
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.lastshows.channel.CymeLixFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Applies a CymeLixState to the fragment's row adapter, one card row per show group.
 */
class RowsBuilder(private val fragment: CymeLixFragment) : (CymeLixState) -> Unit {

    /**
     * Gives every group of shows a row title and adds one card row per group to the fragment,
     * or shows the error view when there are no shows.
     */
    override fun invoke(state: CymeLixState) {

        val rows = fragment.rootAdapter
        // Nothing is added unless isReady accepts the adapter, so such a state is dropped rather
        // than queued.
        if( !rows.isReady() ) return

        // An empty show list produces the error view instead of any rows.
        if( state.shows.isEmpty() ) CymeLixFragment.addErrorView( fragment ) else {
            // The index matters only for the first group, which may carry the channel title.
            val lastShows = state.shows.mapIndexed { i, value ->
                val groupBySpec = when {
                    // This case needs each group to have at least one event, because first()
                    // throws on an empty list.
                    !fragment.channelGuide && state.fastChannel -> value.events.first().rowTitle()
                    // The guide case is checked before the title case, so guide rows never get the
                    // channel title.
                    fragment.channelGuide -> {
                        val date = value.groupBySpec.date
                        try {
                            // The date must be in yyyy-MM-dd form. It is parsed and formatted in
                            // the device's default locale.
                            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
                                ?: throw IllegalStateException("Invalid date format")
                            val calendar = Calendar.getInstance()
                            calendar.time = parsed
                            // Catalan month names are taken in their stand-alone form
                            val month = calendar.getDisplayName(
                                Calendar.MONTH,
                                if (Locale.getDefault().isO3Language == "cat") Calendar.LONG_STANDALONE else Calendar.LONG,
                                Locale.getDefault()
                            )?.capitalizeFirst()
                            val dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                                ?.capitalizeFirst()
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            // The template receives the capitalized month name, the weekday name
                            // and the day of the month as text.
                            fragment.resources.getString(R.string.channel_guide_row_title, month, dayName, "$day")
                        } catch (e: Exception) {
                            // Any failure to parse or format falls back to the raw date string as
                            // the row title.
                            date
                        }
                    }
                    // Only the first non-guide row gets the channel title, and only when the state
                    // has one. Later rows fall through to the plain day header.
                    !fragment.channelGuide && i == 0 && state.title != null -> fragment.getString(
                        R.string.channel_first_date_last_shows,
                        state.title,
                        fragment.formatDayHeader(value.groupBySpec.date)
                    )

                    else -> fragment.formatDayHeader(value.groupBySpec.date)
                }
                // The copy changes only the group's date, which the loop below reads as the row
                // header. The events are kept as they are.
                value.copy( groupBySpec = value.groupBySpec.copy( date = groupBySpec ) )
            }

            lastShows.forEach {
                rows.add(
                    CornerRow(
                        HeaderItem(it.groupBySpec.date),
                        fragment.leanbackCardPresenterProvider,
                        fragment,
                        PresentationType.Card,
                        null,
                        it.events)
                )
            }
        }
    }
}
