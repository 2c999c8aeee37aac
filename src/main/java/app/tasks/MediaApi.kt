/*
 * Declares the reactive contract a media repository offers: home sliders and rows, channel
 * schedules, search, event and addon details, playback positions, watch-later entries, chapters,
 * last shows and recordings. Reads deliver exactly one result or an error, and writes signal only
 * completion or an error. Several methods take the channel, category or genre lists the caller
 * already holds instead of fetching them.
 */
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
 * return io.reactivex.rxjava3.core.Completable; every other method returns io.reactivex.rxjava3.core.Single carrying a value.
 */
interface MediaApi : BaseRepository {
    /**
     * getMainSliders, getPromoSliders, getHeroSliders and getSectionSliders select by a version
     * string. getSliders selects by an id, and getWelcomeSliders by platform, a channel string and
     * an nsfw flag.
     */
    fun getMainSliders(version: String): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getPromoSliders(version: String): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getHeroSliders(version: String): io.reactivex.rxjava3.core.Single<List<Slider>>
    /**
     * WelcomeSliderComparator in this package can sort the returned list by each slider's order
     * field.
     */
    fun getWelcomeSliders(platform: String, forChannels: String, acceptsNsfw: Boolean): io.reactivex.rxjava3.core.Single<List<WelcomeSlider>>
    fun getSectionSliders(version: String): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getSliders(id: String): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getChannelNowList(channels: List<Channel>): io.reactivex.rxjava3.core.Single<List<ChannelNow>>
    /**
     * ChannelNowEpgMapper builds this type with ChannelPageInfo, which counts pages of ten and
     * rounds up. For example, a count of 25 gives 25 / 10 = 2, plus 1 for the remainder of 5, so 3
     * pages.
     */
    fun getChannelNowEpg(channel: Channel, page: Int): io.reactivex.rxjava3.core.Single<ChannelNowEpg>
    /**
     * The star-projected lists and the Single<*> leave element and result types unchecked, so
     * callers must cast the emitted value themselves.
     */
    fun getRawEvents(categories: List<*>, genres: List<*>, channels: List<*>): io.reactivex.rxjava3.core.Single<*>
    fun getLastShowsByCount(maxCount: Int): io.reactivex.rxjava3.core.Single<List<LastShows>>
    /**
     * The by-category and by-genre slider and row getters take plain name strings. getHomeRows
     * instead also takes the MediaCategory and MediaGenre models, along with the plan and
     * channels.
     */
    fun getSlidersByCategory(version: String, categoryNames: List<String>): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getSlidersByGenre(version: String, genreNames: List<String>): io.reactivex.rxjava3.core.Single<List<Slider>>
    fun getItemRows(version: String, categoryNames: List<String>): io.reactivex.rxjava3.core.Single<List<ItemsRow>>
    fun getItemRowsByGenre(version: String, genreNames: List<String>): io.reactivex.rxjava3.core.Single<List<ItemsRow>>
    fun getHomeRows(userPlan: UserPlan, channels: List<Channel>, categories: List<MediaCategory>, genres: List<MediaGenre>, genreNames: List<String>): io.reactivex.rxjava3.core.Single<List<ItemsRow>>
    /**
     * searchShows and getDetailedEvent take an apiVersion string, while
     * getDetailedEventWithSimilars returns the same type from a query alone.
     */
    fun searchShows(user: User, channels: List<Channel>, query: String, apiVersion: String): io.reactivex.rxjava3.core.Single<List<SearchShowsResult>>
    fun getDetailedEvent(query: String, apiVersion: String): io.reactivex.rxjava3.core.Single<DetailedEventWithSimilars>
    fun getDetailedEventWithSimilars(query: String): io.reactivex.rxjava3.core.Single<DetailedEventWithSimilars>
    fun getEvent(name: String): io.reactivex.rxjava3.core.Single<Event>
    fun searchAdvanced(query: String, channels: List<Channel>): io.reactivex.rxjava3.core.Single<AdvancedSearchResult>
    fun getAutocomplete(query: String): io.reactivex.rxjava3.core.Single<AutocompleteSearchResult>
    fun getAddonDetails(url: String): io.reactivex.rxjava3.core.Single<AddonDetail>
    fun getAddonDetailById(id: String): io.reactivex.rxjava3.core.Single<AddonDetail>
    fun getAddon(id: String): io.reactivex.rxjava3.core.Single<AddonDetail>
    fun getEventDetails(query: String): io.reactivex.rxjava3.core.Single<Event>
    fun getEventByUrl(query: String): io.reactivex.rxjava3.core.Single<Event>
    fun getEventSummary(name: String): io.reactivex.rxjava3.core.Single<Event>
    fun getEventForPlayback(query: String): io.reactivex.rxjava3.core.Single<Event>
    fun getEventForRecording(id: String): io.reactivex.rxjava3.core.Single<Event>
    /**
     * Reading playback yields the stored UserPlaybackEntity, while saving takes the Event model
     * and an Int position. Removing and saving emit no value.
     */
    fun getUserPlayback(id: String): io.reactivex.rxjava3.core.Single<UserPlaybackEntity>
    fun removeUserPlayback(id: String): io.reactivex.rxjava3.core.Completable
    fun saveUserPlayback(event: Event, position: Int): io.reactivex.rxjava3.core.Completable
    /**
     * The watch-later changes below are Completable, so membership can only be observed through
     * this Boolean result.
     */
    fun isInWatchLater(id: String): io.reactivex.rxjava3.core.Single<Boolean>
    fun addToWatchLater(id: String): io.reactivex.rxjava3.core.Completable
    fun removeFromWatchLater(id: String): io.reactivex.rxjava3.core.Completable
    fun clearWatchLaterBefore(date: Date): io.reactivex.rxjava3.core.Completable
    fun clearWatchLater(): io.reactivex.rxjava3.core.Completable
    fun getEventsForChannel(channelId: String): io.reactivex.rxjava3.core.Single<List<Event>>
    fun getEventsByCategory(category: String): io.reactivex.rxjava3.core.Single<List<Event>>
    fun getEventsByQuery(category: String, query: String): io.reactivex.rxjava3.core.Single<List<Event>>
    /**
     * These return PaginatedEventsRow lists, the type SectionRowsBuilder produces; the two account
     * variants select by an account id string.
     */
    fun getPaginatedEventsRows(): io.reactivex.rxjava3.core.Single<List<PaginatedEventsRow>>
    fun getPaginatedEventsRowsAll(): io.reactivex.rxjava3.core.Single<List<PaginatedEventsRow>>
    fun getDefaultMediaForAccount(accountId: String): io.reactivex.rxjava3.core.Single<List<PaginatedEventsRow>>
    fun getRestrictedMediaForAccount(accountId: String): io.reactivex.rxjava3.core.Single<List<PaginatedEventsRow>>
    /**
     * Chapter lookups are keyed by a source string. The single-result forms add an Event.Kind, and
     * the last one also adds a chapter key.
     */
    fun getChapterList(source: String): io.reactivex.rxjava3.core.Single<List<EventChapters>>
    fun getEventChapters(source: String, kind: Event.Kind): io.reactivex.rxjava3.core.Single<EventChapters>
    fun getEventChaptersForKey(source: String, kind: Event.Kind, chapterKey: String): io.reactivex.rxjava3.core.Single<EventChapters>
    /** The seasons of the show with their episodes, in order. */
    fun getSeasonsWithEpisodes(id: String): io.reactivex.rxjava3.core.Single<List<Event>>

    /**
     * getLastShowsPaged and getLastShowsByGroup require a non-null GroupBy, whereas
     * LastShowsGrouping accepts null and substitutes GroupBy.Unknown.
     */
    fun getLastShows(region: String): io.reactivex.rxjava3.core.Single<List<LastShows>>
    fun getLastShowsPaged(region: String, page: Int, groupBy: GroupBy): io.reactivex.rxjava3.core.Single<List<LastShows>>
    fun getLastShowsByGroup(region: String, groupBy: GroupBy): io.reactivex.rxjava3.core.Single<List<LastShows>>
    fun getLastShowsByTitle(url: String): io.reactivex.rxjava3.core.Single<List<LastShows>>
    /**
     * This takes category and genre models, while getLastShowsByFilter takes a MediaCategory.Names
     * filter type, channel ids as strings and its own category list.
     */
    fun getEventsByFilter(categories: List<MediaCategory>, genres: List<MediaGenre>): io.reactivex.rxjava3.core.Single<List<Event>>
    fun saveEventPosition(id: String, position: Int): io.reactivex.rxjava3.core.Completable
    /**
     * Takes raw EventEntity values, the same type ChannelNowEpgMapper maps into events.
     */
    fun saveEvents(events: List<EventEntity>): io.reactivex.rxjava3.core.Completable
    fun getLastShowsByFilter(query: String, filterType: MediaCategory.Names, channelIds: List<String>, lastShowCategories: List<MediaCategory>): io.reactivex.rxjava3.core.Single<List<LastShows>>
    /**
     * A recording is read by a query string as a RecordingEntity but cancelled by an id.
     */
    fun getRecording(query: String): io.reactivex.rxjava3.core.Single<RecordingEntity>
    fun cancelRecording(id: String): io.reactivex.rxjava3.core.Completable
}
