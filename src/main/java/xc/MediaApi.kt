package xc

import com.google.gson.JsonObject
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.entity.media.SeasonEntity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.entity.media.LastShowsEntity
import com.milevo.android.data.entity.search.AdvancedSearchResultEntity
import com.milevo.android.data.entity.search.AutocompleteSearchResultEntity
import com.milevo.android.data.entity.search.SearchShows
import com.milevo.android.data.entity.response.AppsByCategory
import com.milevo.android.data.entity.response.GetChannelsResponseEntity
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.SliderEntity
import com.milevo.android.data.model.WatchLaterEntity
import com.milevo.android.data.model.WelcomeSlider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The main API: the user's channels and channel list, sliders, apps, and what the user keeps
 * (watch later, playback positions, recordings).
 */
interface MediaApi {

    @GET("user/channels")
    fun getChannels(): Single<List<GetChannelsResponseEntity>>

    @GET("user/channel-list")
    fun getUserChannelList(): Single<List<UserChannelListItemEntity>>

    /** Replaces the user's ordered list with items, in their order. */
    @PUT("user/channel-list")
    fun saveUserChannelList(@Body items: List<UserChannelListItemEntity>): Completable

    @GET("user/apps")
    fun getApps(): Single<List<AppsByCategory>>

    @GET("carriers/{carrierId}/sliders")
    fun getSliders(@Path("carrierId") carrierId: String): Single<List<SliderEntity>>

    @GET("user/watch-later")
    fun getWatchLater(): Single<List<String>>

    /** {"inWatchLater": Boolean} */
    @GET("user/watch-later/{id}")
    fun isInWatchLater(@Path("id") id: String): Single<JsonObject>

    @PUT("user/watch-later/{id}")
    fun addToWatchLater(@Path("id") id: String): Completable

    @DELETE("user/watch-later/{id}")
    fun removeFromWatchLater(@Path("id") id: String): Completable

    @DELETE("user/watch-later")
    fun clearWatchLater(): Completable

    @GET("user/playback/{id}")
    fun getUserPlayback(@Path("id") id: String): Single<UserPlaybackEntity>

    /** Body: {"position": Int} */
    @PUT("user/playback/{id}")
    fun saveUserPlayback(@Path("id") id: String, @Body body: JsonObject): Completable

    @DELETE("user/playback/{id}")
    fun removeUserPlayback(@Path("id") id: String): Completable

    @GET("user/recordings/{id}")
    fun getRecording(@Path("id") id: String): Single<RecordingEntity>

    /** Body: {"eventId": String} */
    @POST("user/recordings")
    fun record(@Body body: JsonObject): Single<RecordingEntity>

    @DELETE("user/recordings/{id}")
    fun cancelRecording(@Path("id") id: String): Completable

    @GET("media/categories")
    fun getCategories(): Single<List<MediaCategory>>

    @GET("media/genres")
    fun getGenres(): Single<List<MediaGenre>>

    /** Body: eventId, channelId, capability, streamUrl, referer (each may be absent). */
    @POST("user/playback-request")
    fun requestPlayback(@Body body: JsonObject): Completable

    /** The sliders of the user's carrier in one section: main, promo or hero. */
    @GET("user/sliders")
    fun getSectionSliders(@Query("section") section: String, @Query("version") version: String): Single<List<SliderEntity>>

    /** forChannels: channel ids, comma separated; empty for all. */
    @GET("welcome-sliders")
    fun getWelcomeSliders(
        @Query("platform") platform: String,
        @Query("forChannels") forChannels: String,
        @Query("nsfw") acceptsNsfw: Boolean
    ): Single<List<WelcomeSlider>>

    @GET("media/events/{id}")
    fun getEvent(@Path("id") id: String): Single<EventEntity>

    /** The events like the event (of its category), not yet ended. */
    @GET("media/events/{id}/similar")
    fun getSimilarEvents(@Path("id") id: String): Single<List<EventEntity>>

    /** The channel's events not yet ended, of the day page days from today. */
    @GET("media/channels/{channelId}/events")
    fun getChannelEvents(@Path("channelId") channelId: String, @Query("page") page: Int): Single<List<EventEntity>>

    /** groupBy: Category or Date; title (a show's title or a channel's name) narrows the shows. */
    @GET("user/last-shows")
    fun getLastShows(@Query("groupBy") groupBy: String, @Query("title") title: String?): Single<List<LastShowsEntity>>

    /** The watch later list, the pending recordings and the recorded shows by category, in groups. */
    @GET("user/recorded-shows")
    fun getRecordedShows(): Single<List<LastShowsEntity>>

    @GET("user/watch-later-shows")
    fun getWatchLaterShows(): Single<List<WatchLaterEntity>>

    @GET("user/addons/{id}")
    fun getAddonDetail(@Path("id") id: String): Single<AddonDetailResponseEntity>

    /** Without a session: the addon as a guest sees it, never subscribed. */
    @GET("addons/{id}")
    fun getGuestAddonDetail(@Path("id") id: String): Single<AddonDetailResponseEntity>

    /** Suggestions for the typed text: the user's channels and the shows whose names contain it. */
    @GET("user/search/autocomplete")
    fun getAutocomplete(@Query("q") query: String): Single<AutocompleteSearchResultEntity>

    /** The channels, shows and apps found for the text, each section with its title. */
    @GET("user/search")
    fun searchAdvanced(@Query("q") query: String): Single<AdvancedSearchResultEntity>

    /** The shows found for the text on the user's channels, in groups. */
    @GET("user/search/shows")
    fun searchShows(@Query("q") query: String, @Query("version") version: String?): Single<List<SearchShows>>

    /** An addon's promotions (sliders); iso is the device's country. */
    @GET("user/addons/{id}/promotions")
    fun getAddonCategories(@Path("id") id: String, @Query("iso") iso: String?): Single<List<SliderEntity>>

    @GET("addons/{id}/promotions")
    fun getAnonymousAddonCategories(@Path("id") id: String, @Query("iso") iso: String?): Single<List<SliderEntity>>

    /** An addon's sections, each with the first page of its shows. */
    @GET("user/addons/{id}/sections")
    fun getAddonGenres(@Path("id") id: String, @Query("iso") iso: String?): Single<List<SectionShowsEntity>>

    @GET("addons/{id}/sections")
    fun getAnonymousAddonGenres(@Path("id") id: String, @Query("iso") iso: String?): Single<List<SectionShowsEntity>>

    /** The addon's channels; refused unless the user's plans include the addon. */
    @GET("user/addons/{id}/channels")
    fun getAddonChannels(@Path("id") id: String): Single<List<ChannelEntity>>

    /** A corner's promotions (sliders) in position order. */
    @GET("user/corners/{key}/promotions")
    fun getCornerPromotions(@Path("key") key: String, @Query("lang") language: String?): Single<List<SliderEntity>>

    @GET("corners/{key}/promotions")
    fun getGuestCornerPromotions(@Path("key") key: String, @Query("lang") language: String?): Single<List<SliderEntity>>

    /** A corner's sections, each with the first page of its shows. */
    @GET("user/corners/{key}/sections")
    fun getCornerSections(@Path("key") key: String, @Query("lang") language: String?): Single<List<SectionShowsEntity>>

    @GET("corners/{key}/sections")
    fun getGuestCornerSections(@Path("key") key: String, @Query("lang") language: String?): Single<List<SectionShowsEntity>>

    /** The sections of the more content page, each with the first page of its shows; restricted leaves out those for unrestricted users only. */
    @GET("user/sections")
    fun getMoreContentSections(@Query("restricted") restricted: Boolean, @Query("account") accountId: String?): Single<List<SectionShowsEntity>>

    /** The season of the episode [id] with its episodes; [key] is the membership of a guest. */
    @GET("media/events/{id}/chapters")
    fun getEventChapters(@Path("id") id: String, @Query("kind") kind: String, @Query("key") key: String?): Single<SeasonEntity>

    /** The seasons of the series [id] that the guide reaches, each with its episodes. */
    @GET("media/series/{id}/seasons")
    fun getSeasons(@Path("id") id: String): Single<List<SeasonEntity>>
}
