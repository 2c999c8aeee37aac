package ad

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * JSON lists on the CDN, relative to its base URL.
 */
interface CdnSync {

    /** The channel list at an addon's contentPath. */
    @GET
    fun load(@Url contentPath: String): Single<List<ChannelEntity>>

    /** The remote configuration of a service (its brand, e.g. "tvup"). */
    @GET("config/{service}.json")
    fun getConfig(@Path("service") service: String): Single<Config>

    @GET("media/categories.json")
    fun getCategories(): Single<List<MediaCategory>>

    @GET("media/genres.json")
    fun getGenres(): Single<List<MediaGenre>>

    @GET("media/channels/{mediaKey}.json")
    fun getChannels(@Path("mediaKey") mediaKey: String): Single<List<ChannelEntity>>

    /** Whether the app may be used without signing in. */
    @GET("anonymous.json")
    fun getAnonymousAvailability(): Single<AnonymousAvailability>
}

class AnonymousAvailability(val available: Boolean = false)
