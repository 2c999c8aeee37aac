package app.tasks

import ad.CdnSync
import android.content.Context
import app.preferences.SharedPreferenceStore
import app.viewmodel.SilentLogger
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.Service
import id.DownloadDao
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryGraphTest {

    private val asked = mutableListOf<String>()
    private val cdn = object : CdnSync {
        override fun load(contentPath: String): Single<List<ChannelEntity>> = Single.error(AssertionError())
        override fun getConfig(service: String): Single<Config> {
            asked += service
            return Single.just(Config(null, "TV", null, mapOf("k" to "v")))
        }
        override fun getCategories(): Single<List<MediaCategory>> = Single.error(AssertionError())
        override fun getGenres(): Single<List<MediaGenre>> = Single.error(AssertionError())
        override fun getChannels(mediaKey: String): Single<List<ChannelEntity>> = Single.error(AssertionError())
    }
    private val preferences = SharedPreferenceStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("config-test", Context.MODE_PRIVATE))

    private val repository = DeepLinkProviderFactory(Provider { object : DownloadDao {} }, Provider { cdn },
        Provider { SilentLogger }, Provider { Service.TVUp }, Provider { preferences }, 1).get() as ConfigRepository

    @Test
    fun theConfigOfTheServiceIsFetchedOnceAndTheFetchIsStamped() {
        assertEquals(mapOf("k" to "v"), repository.getConfig().blockingGet().values)
        repository.getConfig().blockingGet()

        assertEquals(listOf("tvup"), asked)
        assertTrue(preferences.getLong(ConfigRepository.LAST_UPDATE_KEY, 0L) > 0L)
    }
}
