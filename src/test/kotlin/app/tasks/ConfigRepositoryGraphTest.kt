/*
 * Builds the config and media-info repositories through their factories on a Retrofit CdnSync
 * client aimed at StandInBackend. It then checks what they fetch, how often they ask the backend
 * and the time stamp they leave in preferences.
 */
package app.tasks

import ad.CdnSync
import android.content.Context
import app.preferences.SharedPreferenceStore
import app.viewmodel.SilentLogger
import backend.StandInBackend
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import id.DownloadDao
import id.EventsDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryGraphTest {

    private val backend = StandInBackend.start()
    /**
     * createSynchronous makes each call run on the subscribing thread, so blockingGet needs no
     * scheduler.
     */
    private val cdn = Retrofit.Builder()
        .baseUrl(backend.cdnBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
        .build()
        .create(CdnSync::class.java)
    private val preferences = SharedPreferenceStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("config-test", Context.MODE_PRIVATE))

    @After
    fun close() {
        backend.close()
    }

    @Test
    fun theGraphConfigRepositoryFetchesTheServiceConfigOnceFromTheCdnAndStampsIt() {
        // object : DownloadDao {} overrides nothing, which compiles only because the interface has
        // no abstract members.
        val repository = DeepLinkProviderFactory(Provider { object : DownloadDao {} }, Provider { cdn },
            Provider { SilentLogger }, Provider { Service.TVUp }, Provider { preferences }, 1).get() as ConfigRepository

        val config = repository.getConfig().blockingGet()
        // The second call must be served without a new request: the backend's count of config GETs
        // stays at 1.
        repository.getConfig().blockingGet()

        assertTrue(config.values.isNotEmpty())
        assertEquals(1, backend.requests().count { it.startsWith("GET /cdn/config/") })
        // A stored LAST_UPDATE_KEY above 0 shows the fetch was stamped.
        assertTrue(preferences.getLong(ConfigRepository.LAST_UPDATE_KEY, 0L) > 0L)
    }

    @Test
    fun theGraphMediaInfoRepositoryReadsCategoriesAndGenresFromTheCdn() {
        val mediaInfo = ProviderFactory(Provider { unused<DeviceSpecProvider>() }, Provider { preferences },
            Provider { unused<EventsDao>() }, Provider { cdn }, Provider { SilentLogger }, 1).get() as MediaInfoRepository

        assertTrue(mediaInfo.getCategories().blockingGet().isNotEmpty())
        assertTrue(mediaInfo.getGenres().blockingGet().isNotEmpty())
        assertTrue(preferences.getLong(MediaInfoRepository.LAST_UPDATE_KEY, 0L) > 0L)
    }

    /**
     * Any call on the returned proxy fails the test with the method's name, including toString,
     * equals and hashCode, which java.lang.reflect.Proxy also routes through the handler. The
     * media-info case thereby shows it never touches DeviceSpecProvider or EventsDao.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("unexpected call of ${method.name}")
        } as T
}
