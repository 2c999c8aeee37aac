/*
 * Tests SearchViewModel built from real repositories over an in-memory Room database and an HTTP
 * client against a backend started for the test. A dynamic proxy for the media API answers only
 * autocomplete calls and records each query. Trampoline schedulers run every Rx step on the
 * calling thread, so a request's result is already published when the call returns. The backend
 * and the database are closed after each test.
 */
package com.milevo.tvapp.view.search

import app.api.TestBackendHttp
import app.api.TestDeviceSpec
import app.viewmodel.SilentLogger
import access.AccessPolicy
import androidx.room.Room
import app.api.BackendEndpoints
import app.channels.ChannelListSource
import app.channels.GetChannelListOnceUseCase
import app.epg.FeedDeps
import app.epg.MediaRepoClient
import app.home.RecordingSource
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository
import backend.StandInBackend
import channels.ChannelSearch
import colorbuttons.ColorButtonsController
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.AutocompleteSearchResult
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.Service
import com.milevo.android.data.persistance.db.InternalDatabase
import com.milevo.tvapp.playback.ParentalControlHandler
import epg.AutocompleteSearchUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.Scheduler
import xc.AccountApi
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private val backend = StandInBackend.start()
    /**
     * Main-thread queries are allowed because the test body runs on Robolectric's main thread and
     * blocks on database calls.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    private val logger: Logger = SilentLogger
    private val deviceSpec = TestDeviceSpec()
    /**
     * The client is built from the backend, the session store, the device spec and the logger.
     * Everything below that needs a MediaApi shares the one made from it.
     */
    private val http = TestBackendHttp(backend, secureAccess, deviceSpec, logger).http
    private val backendMedia = http.create(xc.MediaApi::class.java)
    private val channels = ChannelRepository(backendMedia, db.getChannelDao())
    /**
     * The user repository reads the session from secureAccess, so a session must be saved before
     * it is used.
     */
    private val users = UserRepository(
        http.create(AccountApi::class.java), backendMedia, db.getUserDao(), channels, secureAccess, deviceSpec,
        AppConfiguration(Service.TVUp, "2.39.1", 239)
    )

    /** The backend answers no media suggestions, so the media side answers these and counts the requests. */
    private val autocompleteQueries = mutableListOf<String>()
    /**
     * Any method other than getAutocomplete throws, so the test fails at once if the view model
     * reaches for another media endpoint.
     */
    private val media = Proxy.newProxyInstance(
        app.tasks.MediaApi::class.java.classLoader, arrayOf(app.tasks.MediaApi::class.java)
    ) { _, method, args ->
        if (method.name != "getAutocomplete") throw UnsupportedOperationException(method.name)
        // The first argument is the query as the view model sends it.
        autocompleteQueries += args[0] as String
        // Gives one channel item, whose title must not reach the results, and two media titles.
        // "CINE CLASICO" differs only in case from the channel title expected below.
        Single.just(
            AutocompleteSearchResult(
                listOf(AutocompleteSearchResult.Item("x", "ignored channel", null)),
                listOf(
                    AutocompleteSearchResult.Item("m1", null, "CINE CLASICO"),
                    AutocompleteSearchResult.Item("m2", null, "Cine de barrio")
                )
            )
        )
    } as app.tasks.MediaApi

    /**
     * The trampoline runs each task at once on the current thread, so LiveData values can be read
     * straight after a call.
     */
    private val trampoline = object : Scheduler {
        override fun mainThread() = Schedulers.trampoline()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private val viewModel = SearchViewModel(
        FeedDeps(users, channels, media),
        AutocompleteSearchUseCase(GetChannelListOnceUseCase(users, channels), media),
        ColorButtonsController(
            ChannelListSource(channels),
            RecordingSource(MediaRepository(backendMedia, MediaInfoRepository(backendMedia), db.getWatchLaterDao(), db.getCacheDao(), logger)),
            object : UserCapabilitiesControllerProvider {
                // Throws if anything in the test asks for the access policy.
                override fun get(): AccessPolicy = throw UnsupportedOperationException("get")
                override fun update(policy: AccessPolicy) = Unit
            }
        ),
        ChannelSearch(channels, db.getSettingsDao()),
        MediaRepoClient(media),
        object : ParentalControlHandler {
            // Parental control allows every source.
            override fun checkAccess(source: MinimalSourceInfo) = Single.just<ParentalControlHandler.Result>(ParentalControlHandler.Result.Allowed)
        },
        trampoline,
        logger
    )

    @After
    fun close() {
        // The backend and the database are opened per test instance and closed here in turn.
        backend.close()
        db.close()
    }

    @Test
    fun autocompleteMergesUserChannelsAndMediaTitlesWithoutCaseDuplicates() {
        // Stores a session for the test user before any request; blockingAwait waits until it is
        // written.
        secureAccess.saveSecureAccess(
            SecureAccessEntity("token-ana-valid", "u-ana", "ana@example.org", "refresh-ana", "device-1", null)
        ).blockingAwait()

        // Two letters are too short: no media query is made and no result is published.
        viewModel.requestAutocomplete("ci")
        assertEquals(emptyList<String>(), autocompleteQueries)
        assertNull(viewModel.publicAutocompleteResults.value)

        viewModel.requestAutocomplete("cine")
        // The longer text is queried once, exactly as typed.
        assertEquals(listOf("cine"), autocompleteQueries)
        // The expected result is the user's channel first and the media title after it. "CINE
        // CLASICO" is dropped as a case duplicate, and the proxy's channel item does not appear.
        assertEquals(listOf("Cine Clasico", "Cine de barrio"), viewModel.publicAutocompleteResults.value!!.content)
    }
}
