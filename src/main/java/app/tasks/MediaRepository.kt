package app.tasks

import app.api.mapApiErrors
import app.log.Logger
import com.google.gson.JsonObject
import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.entity.media.mapper.LastShowsEntityMapper
import com.milevo.android.data.entity.media.mapper.SliderEntityMapper
import com.milevo.android.data.entity.media.SeasonEntity
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.AdvancedSearchResult
import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelNow
import com.milevo.android.data.model.ChannelNowEpg
import com.milevo.android.data.model.DetailedEvent
import com.milevo.android.data.model.DetailedEventWithSimilars
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.EventList
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.ItemsRow
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.PaginationInfoProvider
import com.milevo.android.data.model.SearchShowsResult
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.SliderEntity
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.WatchLaterEntity
import com.milevo.android.data.model.WelcomeSlider
import id.EventsDao
import id.WatchLaterDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.AddonDetailResponseEntity
import java.util.Date

/**
 * The media of the backend (sliders, channel guides, last shows, addons, events) as the app's
 * models, and what the user keeps there (watch later, playback positions, recordings). The watch
 * later list and the channels' events are kept in the local database; the stored ones answer
 * when the backend can't be reached.
 */
class MediaRepository(
    private val mediaApi: xc.MediaApi,
    private val mediaInfoRepository: MediaInfoRepository,
    private val watchLaterDao: WatchLaterDao,
    private val eventsDao: EventsDao,
    val logger: Logger,
) : MediaApi {

    /** The object graph's form, which hands in the CDN, the stores and the settings as well. */
    constructor(
        mediaApi: xc.MediaApi,
        cdnSync: ad.CdnSync?,
        mediaInfoRepository: MediaInfoRepository,
        eventsDao: EventsDao,
        accountDao: id.AccountDao?,
        favoriteDao: id.FavoriteDao?,
        watchLaterDao: WatchLaterDao,
        deviceSpecProvider: device.DeviceSpecProvider?,
        keyValuePairStorage: app.preferences.PreferenceStore?,
        configRepository: ConfigRepository?,
        nowTimeProvider: bd.NowTimeProvider?,
        logger: Logger,
    ) : this(mediaApi, mediaInfoRepository, watchLaterDao, eventsDao, logger)

    override fun getMainSliders(version: String): Single<List<Slider>> = sectionSliders("main", version)

    override fun getPromoSliders(version: String): Single<List<Slider>> = sectionSliders("promo", version)

    override fun getHeroSliders(version: String): Single<List<Slider>> = sectionSliders("hero", version)

    override fun getSectionSliders(version: String): Single<List<Slider>> =
        mediaApi.getSectionSliders("", version).toSliders()

    /**
     * Callers pass the profile id, the platform and whether the user is anonymous: the welcome
     * sliders of the platform for every channel, nsfw ones only for a signed-in user.
     */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun getWelcomeSliders(profileId: String, platform: String, anonymous: Boolean): Single<List<WelcomeSlider>> =
        mediaApi.getWelcomeSliders(platform, "", !anonymous).mapApiErrors()

    /** The sliders of the carrier with id [id]. */
    override fun getSliders(id: String): Single<List<Slider>> = mediaApi.getSliders(id).toSliders()

    /** Each channel with its events not yet ended; a channel's stored events when it can't be fetched. */
    override fun getChannelNowList(channels: List<Channel>): Single<List<ChannelNow>> =
        Single.concat(channels.map { channel ->
            channelEvents(channel.id, 0).map { ChannelNow(channel, it) }
        }).toList()

    override fun getChannelNowEpg(channel: Channel, page: Int): Single<ChannelNowEpg> =
        channelEvents(channel.id, page).map { events ->
            ChannelNowEpg(ChannelNow(channel, events), object : PaginationInfoProvider {
                override fun getPageCount(): Int = EPG_DAYS

                override fun getCount(): Int = events.size

                override fun getChannelName(): String = channel.name
            })
        }

    override fun getRawEvents(categories: List<*>, genres: List<*>, channels: List<*>): Single<*> = noBackendData<Any>("getRawEvents")

    /** The first maxCount groups of last shows by category. */
    override fun getLastShowsByCount(maxCount: Int): Single<List<LastShows>> =
        lastShows(GroupBy.Category, null).map { it.take(maxCount) }

    override fun getSlidersByCategory(version: String, categoryNames: List<String>): Single<List<Slider>> = noBackendData("getSlidersByCategory")

    override fun getSlidersByGenre(version: String, genreNames: List<String>): Single<List<Slider>> = noBackendData("getSlidersByGenre")

    override fun getItemRows(version: String, categoryNames: List<String>): Single<List<ItemsRow>> = noBackendData("getItemRows")

    override fun getItemRowsByGenre(version: String, genreNames: List<String>): Single<List<ItemsRow>> = noBackendData("getItemRowsByGenre")

    override fun getHomeRows(userPlan: UserPlan, channels: List<Channel>, categories: List<MediaCategory>, genres: List<MediaGenre>, genreNames: List<String>): Single<List<ItemsRow>> =
        noBackendData("getHomeRows")

    /** The groups of shows found, each with only the events on one of the given channels. */
    override fun searchShows(user: User, channels: List<Channel>, query: String, apiVersion: String): Single<List<SearchShowsResult>> =
        mediaApi.searchShows(query, apiVersion.ifEmpty { null }).mapApiErrors().flatMap { groups ->
            val ids = channels.map { it.id }.toSet()
            mediaInfo().map { (categories, genres) ->
                groups.map { group ->
                    SearchShowsResult(
                        group.title,
                        EventEntityMapper.toEvents(group.items.orEmpty().filter { it.channelId in ids }, categories, genres, null)
                    )
                }
            }
        }

    /** The event with id [query]; the backend names no channel or similar events with it. */
    override fun getDetailedEvent(query: String, apiVersion: String): Single<DetailedEventWithSimilars> = detailedEvent(query)

    /** The event with the events like it; the channels are not looked up here (null). */
    override fun getDetailedEventWithSimilars(query: String): Single<DetailedEventWithSimilars> =
        event(query).flatMap { event ->
            mediaApi.getSimilarEvents(query).mapApiErrors().flatMap { list ->
                mediaInfo().map { (categories, genres) ->
                    DetailedEventWithSimilars(
                        DetailedEvent(event, null),
                        EventEntityMapper.toEvents(list, categories, genres, null).map { DetailedEvent(it, null) }
                    )
                }
            }
        }

    private fun detailedEvent(id: String): Single<DetailedEventWithSimilars> =
        event(id).map { DetailedEventWithSimilars(DetailedEvent(it, null), emptyList()) }

    override fun getEvent(name: String): Single<Event> = event(name)

    /** The backend's sections as the app's models; its channels are taken from the given ones. */
    override fun searchAdvanced(query: String, channels: List<Channel>): Single<AdvancedSearchResult> =
        mediaApi.searchAdvanced(query).mapApiErrors().flatMap { entity ->
            val sliders = entity.sliders
            val channelIds = sliders?.channels?.items.orEmpty().mapNotNull { it.id }
            mediaInfo().map { (categories, genres) ->
                AdvancedSearchResult(
                    channelIds.mapNotNull { id -> channels.find { it.id == id } },
                    EventEntityMapper.toEvents(sliders?.shows?.items.orEmpty(), categories, genres, null),
                    EventEntityMapper.toEvents(sliders?.apps?.items.orEmpty(), categories, genres, null)
                )
            }
        }

    override fun getAutocomplete(query: String): Single<AutocompleteSearchResult> =
        mediaApi.getAutocomplete(query).mapApiErrors().map { entity ->
            AutocompleteSearchResult(
                entity.channels?.map { AutocompleteSearchResult.Item(it.id, it.title ?: it.channelCode, it.title) },
                entity.medias?.map { AutocompleteSearchResult.Item(it.id, it.channel, it.title) }
            )
        }

    override fun getAddonDetails(url: String): Single<AddonDetail> = noBackendData("getAddonDetails")

    override fun getAddonDetailById(id: String): Single<AddonDetail> = getAddonDetail(id)

    override fun getAddon(id: String): Single<AddonDetail> = getAddonDetail(id)

    /** The addon as the signed-in user sees it. */
    fun getAddonDetail(id: String): Single<AddonDetail> = mediaApi.getAddonDetail(id).toAddonDetail()

    /** The addon as a guest sees it. */
    fun getGuestAddonDetail(id: String): Single<AddonDetail> = mediaApi.getGuestAddonDetail(id).toAddonDetail()

    override fun getEventDetails(query: String): Single<Event> = event(query)

    override fun getEventByUrl(query: String): Single<Event> = event(query)

    override fun getEventSummary(name: String): Single<Event> = event(name)

    /** The event airing now on the user's channel named [query] (a channel's name, not an id). */
    override fun getEventForPlayback(query: String): Single<Event> =
        mediaApi.getChannels().mapApiErrors().flatMap { list ->
            val channel = list.mapNotNull { it.channel }.find { it.name == query }
                ?: return@flatMap Single.error<Event>(NoSuchElementException("no channel named $query"))
            channelEvents(channel.id, 0).flatMap { events ->
                events.find { it.isLive }?.let { Single.just(it) }
                    ?: Single.error(NoSuchElementException("nothing airs now on $query"))
            }
        }

    override fun getEventForRecording(id: String): Single<Event> = event(id)

    override fun getUserPlayback(id: String): Single<UserPlaybackEntity> = mediaApi.getUserPlayback(id).mapApiErrors()

    override fun removeUserPlayback(id: String): Completable = mediaApi.removeUserPlayback(id).mapApiErrors()

    override fun saveUserPlayback(event: Event, position: Int): Completable = saveEventPosition(event.id ?: event.sourceId, position)

    override fun isInWatchLater(id: String): Single<Boolean> =
        mediaApi.isInWatchLater(id).map { it.get("inWatchLater").asBoolean }.mapApiErrors()
            .onErrorResumeNext { error -> watchLaterDao.contains(id).flatMap { if (it) Single.just(true) else Single.error(error) } }

    override fun addToWatchLater(id: String): Completable =
        mediaApi.addToWatchLater(id).mapApiErrors().andThen(getWatchLater().ignoreElement())

    override fun removeFromWatchLater(id: String): Completable =
        mediaApi.removeFromWatchLater(id).mapApiErrors().andThen(watchLaterDao.delete(id))

    /** Removes the entries whose show started before date. */
    override fun clearWatchLaterBefore(date: Date): Completable =
        getWatchLater().flatMapCompletable { list ->
            Completable.concat(list.filter { it.show.startDate?.before(date) == true }.map { removeFromWatchLater(it.id) })
        }

    override fun clearWatchLater(): Completable = mediaApi.clearWatchLater().mapApiErrors().andThen(watchLaterDao.clear())

    /** The watch later list from the backend, stored; the stored one when it can't be had. */
    fun getWatchLater(): Single<List<WatchLaterEntity>> =
        mediaApi.getWatchLaterShows().mapApiErrors()
            .flatMap { list -> watchLaterDao.clear().andThen(watchLaterDao.save(list)).toSingleDefault(list) }
            .doOnError(WatchLaterErrorHandler(this))
            .onErrorResumeNext { error -> watchLaterDao.getAll().flatMap { if (it.isEmpty()) Single.error(error) else Single.just(it) } }

    override fun getEventsForChannel(channelId: String): Single<List<Event>> = channelEvents(channelId, 0)

    override fun getEventsByCategory(category: String): Single<List<Event>> = noBackendData("getEventsByCategory")

    override fun getEventsByQuery(category: String, query: String): Single<List<Event>> = noBackendData("getEventsByQuery")

    /** The more content rows a restricted user may see. */
    override fun getPaginatedEventsRows(): Single<List<PaginatedEventsRow>> = moreContentRows(true, null)

    /** All the more content rows. */
    override fun getPaginatedEventsRowsAll(): Single<List<PaginatedEventsRow>> = moreContentRows(false, null)

    /** As getPaginatedEventsRowsAll; the backend refuses (403) an account other than the user's. */
    override fun getDefaultMediaForAccount(accountId: String): Single<List<PaginatedEventsRow>> = moreContentRows(false, accountId)

    override fun getRestrictedMediaForAccount(accountId: String): Single<List<PaginatedEventsRow>> = moreContentRows(true, accountId)

    /** The seasons of the series [source], each with its episodes. */
    override fun getChapterList(source: String): Single<List<EventChapters>> =
        mediaApi.getSeasons(source).mapApiErrors().flatMap { seasons ->
            mediaInfo().map { (categories, genres) -> seasons.map { it.toChapters(categories, genres) } }
        }

    /** The season of the episode [source] with its episodes. */
    override fun getEventChapters(source: String, kind: Event.Kind): Single<EventChapters> = chapters(source, kind, null)

    /** As getEventChapters, for a guest with the membership [chapterKey]. */
    override fun getEventChaptersForKey(source: String, kind: Event.Kind, chapterKey: String): Single<EventChapters> =
        chapters(source, kind, chapterKey)

    /** The episodes of every season of the series [id], season after season. */
    override fun getSeasonsWithEpisodes(id: String): Single<List<Event>> =
        getChapterList(id).map { seasons -> seasons.flatMap { it.episodes } }

    private fun chapters(source: String, kind: Event.Kind, key: String?): Single<EventChapters> =
        mediaApi.getEventChapters(source, kind.name, key).mapApiErrors().flatMap { season ->
            mediaInfo().map { (categories, genres) -> season.toChapters(categories, genres) }
        }

    private fun SeasonEntity.toChapters(categories: List<MediaCategory>, genres: List<MediaGenre>): EventChapters =
        EventChapters(
            EventEntityMapper.toEventResolved(season, categories, genres, null),
            EventEntityMapper.toEvents(episodes, categories, genres, null)
        )

    /**
     * The user's recordings in groups: the watch later list, the pending recordings, then the
     * recorded shows by category; each group keeps its own grouping.
     */
    override fun getLastShows(region: String): Single<List<LastShows>> =
        mediaApi.getRecordedShows().mapApiErrors().flatMap { list ->
            mediaInfo().map { (categories, genres) -> LastShowsEntityMapper.toLastShows(list, categories, genres, null, null) }
        }

    /** The backend sends every group at once: page 0 has them all, later pages none. */
    override fun getLastShowsPaged(region: String, page: Int, groupBy: GroupBy): Single<List<LastShows>> =
        if (page > 0) Single.just(emptyList()) else getLastShowsByGroup(region, groupBy)

    override fun getLastShowsByGroup(region: String, groupBy: GroupBy): Single<List<LastShows>> = when (groupBy) {
        GroupBy.Category -> lastShows(groupBy, null)
        // By date the shows are one channel's (region is the channel id there).
        GroupBy.Date -> lastShows(groupBy, null).map { groups ->
            groups.map { it.copy(events = it.events.filter { event -> event.channelId == region }) }.filter { it.events.isNotEmpty() }
        }
        else -> noBackendData("getLastShowsByGroup($groupBy)")
    }

    /** The last shows of the title (a show's title or a channel's name). */
    override fun getLastShowsByTitle(url: String): Single<List<LastShows>> = lastShows(GroupBy.Category, url)

    override fun getEventsByFilter(categories: List<MediaCategory>, genres: List<MediaGenre>): Single<List<Event>> = noBackendData("getEventsByFilter")

    override fun saveEventPosition(id: String, position: Int): Completable =
        mediaApi.saveUserPlayback(id, JsonObject().apply { addProperty("position", position) }).mapApiErrors()

    override fun saveEvents(events: List<EventEntity>): Completable = eventsDao.insert(events)

    /**
     * The signed-in user's last shows by category, each group kept to the events of the category
     * [filterType] on the channels with the given ids; groups left empty are dropped. The backend
     * answers for the signed-in user, so query (the carrier id) is not sent.
     */
    override fun getLastShowsByFilter(query: String, filterType: MediaCategory.Names, channelIds: List<String>, lastShowCategories: List<MediaCategory>): Single<List<LastShows>> =
        lastShows(GroupBy.Category, null).map { groups ->
            groups.map { group ->
                group.copy(events = group.events.filter { event ->
                    event.category?.name.equals(filterType.name, ignoreCase = true) && event.channelId in channelIds
                })
            }.filter { it.events.isNotEmpty() }
        }

    override fun getRecording(query: String): Single<RecordingEntity> = mediaApi.getRecording(query).mapApiErrors()

    override fun cancelRecording(id: String): Completable = mediaApi.cancelRecording(id).mapApiErrors()

    /** Sets a recording of the event; the backend refuses it (403) when no plan of the user records. */
    fun record(eventId: String): Single<RecordingEntity> =
        mediaApi.record(JsonObject().apply { addProperty("eventId", eventId) }).mapApiErrors()

    private fun sectionSliders(section: String, version: String): Single<List<Slider>> =
        mediaApi.getSectionSliders(section, version).toSliders()

    private fun Single<List<SliderEntity>>.toSliders(): Single<List<Slider>> =
        mapApiErrors().flatMap { list -> mediaInfo().map { (categories, genres) -> SliderEntityMapper.toSliders(list, categories, genres) } }

    private fun Single<AddonDetailResponseEntity>.toAddonDetail(): Single<AddonDetail> =
        mapApiErrors().flatMap { entity ->
            mediaInfo().flatMap { (categories, genres) ->
                entity.toAddonDetail(categories, genres)?.let { Single.just(it) }
                    ?: Single.error(NoSuchElementException("addon ${entity.id} has no event"))
            }
        }

    private fun event(id: String): Single<Event> =
        mediaApi.getEvent(id).mapApiErrors().flatMap { entity ->
            mediaInfo().map { (categories, genres) -> EventEntityMapper.toEventResolved(entity, categories, genres, null) }
        }

    private fun channelEvents(channelId: String, page: Int): Single<List<Event>> =
        mediaApi.getChannelEvents(channelId, page).mapApiErrors()
            .flatMap { list -> eventsDao.insert(list).toSingleDefault(list) }
            .onErrorResumeNext { error: Throwable ->
                if (page != 0) Single.error(error) else eventsDao.getEventsForChannels(listOf(channelId)).map { stored ->
                    val now = Date()
                    stored.filter { it.endDate?.after(now) != false }
                }.flatMap { if (it.isEmpty()) Single.error(error) else Single.just(it) }
            }
            .flatMap { list -> mediaInfo().map { (categories, genres) -> EventEntityMapper.toEvents(list, categories, genres, null) } }

    private fun lastShows(groupBy: GroupBy, title: String?): Single<List<LastShows>> =
        mediaApi.getLastShows(groupBy.name, title).mapApiErrors().flatMap { list ->
            mediaInfo().map { (categories, genres) -> LastShowsEntityMapper.toLastShows(list, categories, genres, groupBy, null) }
        }

    private fun moreContentRows(restricted: Boolean, accountId: String?): Single<List<PaginatedEventsRow>> =
        mediaApi.getMoreContentSections(restricted, accountId).mapApiErrors().flatMap { sections ->
            mediaInfo().map { (categories, genres) ->
                sections.map { section ->
                    val shows = section.shows
                    PaginatedEventsRow.create(section.section, EventList(shows.page, shows.total,
                        EventEntityMapper.toEvents(shows.items, categories, genres, null).toMutableList(), shows.nextPage, shows.state))
                }
            }
        }

    private fun mediaInfo(): Single<Pair<List<MediaCategory>, List<MediaGenre>>> =
        Single.zip(mediaInfoRepository.getCategories(), mediaInfoRepository.getGenres()) { c, g -> Pair(c, g) }

    private companion object {
        /** The days of guide the backend has for a channel, today first. */
        const val EPG_DAYS = 3
    }

    private fun <T : Any> noBackendData(member: String): Single<T> =
        Single.error(UnsupportedOperationException("$member: the backend has no data for it"))
}

/** The addon with the event that presents it; null when it has none. */
internal fun AddonDetailResponseEntity.toAddonDetail(categories: List<MediaCategory>, genres: List<MediaGenre>): AddonDetail? {
    val eventEntity = event ?: return null
    val event = EventEntityMapper.toEventResolved(eventEntity, categories, genres, null)
    return AddonDetail(
        id = id,
        title = name,
        description = event.synopsis,
        duration = eventEntity.durationMillis,
        images = AddonDetail.Images(imageUrl, null, imageUrl),
        logoUrl = imageUrl,
        genre = event.genre,
        provider = AddonDetail.Provider(plan ?: ""),
        providerName = name,
        url = contentPath,
        details = AddonDetail.Details(name, contentPath ?: ""),
        event = event,
        subscribed = isSubscribed
    )
}
