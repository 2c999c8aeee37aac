package app.tasks

import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.AdvancedSearchResult
import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelNow
import com.milevo.android.data.model.ChannelNowEpg
import com.milevo.android.data.model.DetailedEventWithSimilars
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.ItemsRow
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.SearchShowsResult
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.WelcomeSlider
import java.util.Date

/**
 * Implementers must also satisfy BaseRepository. Methods that save, add, remove, clear or cancel
 * return ei.a_2; every other method returns ei.o_2 carrying a value.
 */
interface MediaApi : BaseRepository {
    fun getMainSliders(version: String): ei.o_2<List<Slider>>
    fun getPromoSliders(version: String): ei.o_2<List<Slider>>
    fun getHeroSliders(version: String): ei.o_2<List<Slider>>
    fun getWelcomeSliders(platform: String, forChannels: String, acceptsNsfw: Boolean): ei.o_2<List<WelcomeSlider>>
    fun getSectionSliders(version: String): ei.o_2<List<Slider>>
    fun getSliders(id: String): ei.o_2<List<Slider>>
    fun getChannelNowList(channels: List<Channel>): ei.o_2<List<ChannelNow>>
    fun getChannelNowEpg(channel: Channel, page: Int): ei.o_2<ChannelNowEpg>
    /**
     * Element and result types are star-projected, so any lists compile here and callers must cast
     * the result themselves.
     */
    fun getRawEvents(categories: List<*>, genres: List<*>, channels: List<*>): ei.o_2<*>
    fun getLastShowsByCount(maxCount: Int): ei.o_2<List<LastShows>>
    fun getSlidersByCategory(version: String, categoryNames: List<String>): ei.o_2<List<Slider>>
    fun getSlidersByGenre(version: String, genreNames: List<String>): ei.o_2<List<Slider>>
    fun getItemRows(version: String, categoryNames: List<String>): ei.o_2<List<ItemsRow>>
    fun getItemRowsByGenre(version: String, genreNames: List<String>): ei.o_2<List<ItemsRow>>
    /**
     * Takes genre models and bare genre names as separate arguments; nothing in the signature
     * keeps the two lists consistent.
     */
    fun getHomeRows(userPlan: UserPlan, channels: List<Channel>, categories: List<MediaCategory>, genres: List<MediaGenre>, genreNames: List<String>): ei.o_2<List<ItemsRow>>
    fun searchShows(user: User, channels: List<Channel>, query: String, apiVersion: String): ei.o_2<List<SearchShowsResult>>
    fun getDetailedEvent(query: String, apiVersion: String): ei.o_2<DetailedEventWithSimilars>
    fun getDetailedEventWithSimilars(query: String): ei.o_2<DetailedEventWithSimilars>
    fun getEvent(name: String): ei.o_2<Event>
    fun searchAdvanced(query: String, channels: List<Channel>): ei.o_2<AdvancedSearchResult>
    fun getAutocomplete(query: String): ei.o_2<AutocompleteSearchResult>
    fun getAddonDetails(url: String): ei.o_2<AddonDetail>
    fun getAddonDetailById(id: String): ei.o_2<AddonDetail>
    fun getAddon(id: String): ei.o_2<AddonDetail>
    fun getEventDetails(query: String): ei.o_2<Event>
    fun getEventByUrl(query: String): ei.o_2<Event>
    fun getEventSummary(name: String): ei.o_2<Event>
    fun getEventForPlayback(query: String): ei.o_2<Event>
    fun getEventForRecording(id: String): ei.o_2<Event>
    fun getUserPlayback(id: String): ei.o_2<UserPlaybackEntity>
    fun removeUserPlayback(id: String): ei.a_2
    /**
     * Takes the whole Event plus a position, whereas saveEventPosition needs only the id.
     */
    fun saveUserPlayback(event: Event, position: Int): ei.a_2
    fun isInWatchLater(id: String): ei.o_2<Boolean>
    fun addToWatchLater(id: String): ei.a_2
    fun removeFromWatchLater(id: String): ei.a_2
    /**
     * The cutoff is a java.util.Date, a mutable instant with no time zone, so callers should not
     * change it after passing it.
     */
    fun clearWatchLaterBefore(date: Date): ei.a_2
    fun clearWatchLater(): ei.a_2
    fun getEventsForChannel(channelId: String): ei.o_2<List<Event>>
    fun getEventsByCategory(category: String): ei.o_2<List<Event>>
    fun getEventsByQuery(category: String, query: String): ei.o_2<List<Event>>
    fun getPaginatedEventsRows(): ei.o_2<List<PaginatedEventsRow>>
    fun getPaginatedEventsRowsAll(): ei.o_2<List<PaginatedEventsRow>>
    fun getChapterList(source: String): ei.o_2<List<EventChapters>>
    /**
     * Returns a single EventChapters for the source and kind, whereas getChapterList returns a
     * list for the source.
     */
    fun getEventChapters(source: String, kind: Event.Kind): ei.o_2<EventChapters>
    fun getEventChaptersForKey(source: String, kind: Event.Kind, chapterKey: String): ei.o_2<EventChapters>
    fun getLastShows(region: String): ei.o_2<List<LastShows>>
    /**
     * groupBy is non-null here; LastShowsGrouping in this package maps a null one to
     * GroupBy.Unknown instead.
     */
    fun getLastShowsPaged(region: String, page: Int, groupBy: GroupBy): ei.o_2<List<LastShows>>
    fun getLastShowsByGroup(region: String, groupBy: GroupBy): ei.o_2<List<LastShows>>
    fun getLastShowsByTitle(url: String): ei.o_2<List<LastShows>>
    fun getEventsByFilter(categories: List<MediaCategory>, genres: List<MediaGenre>): ei.o_2<List<Event>>
    fun saveEventPosition(id: String, position: Int): ei.a_2
    fun saveEvents(events: List<EventEntity>): ei.a_2
    /**
     * filterType only accepts MediaCategory.Names values, and channels are passed as plain id
     * strings rather than Channel models.
     */
    fun getLastShowsByFilter(query: String, filterType: MediaCategory.Names, channelIds: List<String>, lastShowCategories: List<MediaCategory>): ei.o_2<List<LastShows>>
    fun getRecording(query: String): ei.o_2<RecordingEntity>
    fun cancelRecording(id: String): ei.a_2
}
