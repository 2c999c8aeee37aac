/*
 * Robolectric tests of ShowsViewModel's watch and record actions, built on the real repositories
 * and sources with every backend API replaced by a dynamic-proxy fake. fake() makes an interface
 * answer through a lambda and throw UnsupportedOperationException for any method the lambda does
 * not expect, so the fixtures fix which calls the view model may make. viewModel() sets the
 * parental-control answer for one test and returns the PlaybackManager beside the view model, so a
 * test can check both the emitted effect and what is playing.
 */
package eventactions

import access.AccessPolicy
import access.MediaAccessUseCase
import analytics.AnalyticsManager
import app.channels.ChannelListSource
import app.epg.ChannelEventLoader
import app.epg.EpgMediaSource
import app.epg.EpgSourceHolder
import app.epg.EventDetailsLoader
import app.epg.MediaRepoAdapter
import app.home.AddonDetailSource
import app.home.AppsDaoHolder
import app.home.MediaFacade
import app.home.MediaHolder
import app.home.MediaRepositoryHolder
import app.home.RecordingSource
import app.home.StreamUrlResolver
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository
import com.google.gson.JsonObject
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Service
import com.milevo.android.data.model.emptyEvent
import com.milevo.tvapp.playback.ParentalControlHandler
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import policy.LocationPolicy
import providers.RefererProvider
import providers.UserProvider
import scheduling.Scheduler
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ShowsViewModelTest {

    /** An implementation of interface T that answers through [answer]; anything else fails. */
    private inline fun <reified T> fake(noinline answer: (String, List<Any?>) -> Any? = { name, _ -> unexpected(name) }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when (method.name) {
                "toString" -> "fake ${T::class.java.simpleName}"
                "hashCode" -> 0
                "equals" -> false
                else -> answer(method.name, args?.toList() ?: emptyList())
            }
        } as T

    private fun unexpected(name: String): Nothing = throw UnsupportedOperationException(name)

    /**
     * Every scheduler is a trampoline, so the Rx chains the view model starts run on the test
     * thread and have finished by the time watch or record returns.
     */
    private val trampoline = object : Scheduler {
        override fun mainThread() = Schedulers.trampoline()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) = Unit
        override fun logEvent(property: Logger.UserProperty) = Unit
        override fun logError(throwable: Throwable) = Unit
    }

    /**
     * The only channel the fakes return: id "c1", with the title "Canal 1" and logo "logo-c1" that
     * the parental-block test expects in ParentalBlocked.
     */
    private val channelEntity = ChannelEntity(
        "c1", "canal1", "Canal 1", Channel.Type.TV, "logo-c1", null, 1,
        null, null, null, null, false, false
    )

    /**
     * Every requestPlayback body in call order; JUnit 4 builds a new test instance for each test
     * method, so each test starts with an empty list.
     */
    private val playbackRequests = mutableListOf<JsonObject>()

    /**
     * requestPlayback is recorded and completes at once; getRecording answers recording "r1" whose
     * event id is the id asked for, on channel "c1"; any other call throws.
     */
    private val backendMedia: xc.MediaApi = fake { name, args ->
        when (name) {
            "requestPlayback" -> {
                playbackRequests += args[0] as JsonObject
                Completable.complete()
            }
            "getRecording" -> Single.just(RecordingEntity("r1", args[0] as String, "c1", null))
            else -> unexpected(name)
        }
    }

    private val channels = ChannelRepository(backendMedia, fake { name, args ->
        if (name == "getChannel" && args[0] == "c1") Maybe.just(channelEntity) else unexpected(name)
    })

    /**
     * Arguments made with fake() and no answer throw on every call but toString, hashCode and
     * equals, so the tested paths must not reach them.
     */
    private val users = UserRepository(
        fake(), backendMedia, fake(), channels, SecureAccessRepository(fake()), fake(),
        AppConfiguration(Service.TVUp, "1.0", 1)
    )

    private val media = MediaRepository(backendMedia, MediaInfoRepository(fake()), fake(), fake(), logger)

    /**
     * Saved-position fake: getUserPlayback answers position 120 for whatever id it gets, which the
     * allowed-watch test expects as the resume position.
     */
    private val savedPositions: app.tasks.MediaApi = fake { name, args ->
        if (name == "getUserPlayback") Single.just(UserPlaybackEntity(args[0] as String, 120)) else unexpected(name)
    }

    /**
     * Policy answering no external stream, internal stream allowed and a null external URL; update
     * is ignored and any other policy method throws.
     */
    private val noExternalStreams = object : UserCapabilitiesControllerProvider {
        override fun update(policy: access.AccessPolicy) = Unit
        override fun get(): AccessPolicy = fake { name, _ ->
            when (name) {
                "hasExternalStream" -> false
                "isInternalStreamAllowed" -> true
                "getExternalStreamUrl" -> null
                else -> unexpected(name)
            }
        }
    }

    /**
     * One handler, fixed to answer [parental] for every source, goes into both the PlaybackManager
     * and the view model.
     */
    private fun viewModel(parental: ParentalControlHandler.Result): Pair<ShowsViewModel, PlaybackManager> {
        val handler = object : ParentalControlHandler {
            override fun checkAccess(source: com.milevo.android.data.model.MinimalSourceInfo) = Single.just(parental)
        }
        val playbackManager = PlaybackManager(RuntimeEnvironment.getApplication(), handler, logger)
        val viewModel = ShowsViewModel(
            MediaAccessUseCase(ChannelListSource(channels), savedPositions, fake<LocationPolicy>(), object : UserProvider() {
                override fun update(user: com.milevo.android.data.model.User) = Unit
                override fun currentUser() = unexpected("currentUser")
            }),
            ChannelListSource(channels),
            RecordingSource(media),
            StreamUrlResolver(users, channels, noExternalStreams, object : RefererProvider {
                override fun getReferer() = "home"
            }),
            MediaHolder(media),
            MediaRepositoryHolder(savedPositions),
            MediaFacade(media),
            AppsDaoHolder(fake()),
            AddonDetailSource(users, media),
            EpgSourceHolder(users, savedPositions),
            MediaRepoAdapter(savedPositions),
            EpgMediaSource(savedPositions),
            fake<AnalyticsManager>(),
            trampoline,
            logger,
            EventDetailsLoader(users, savedPositions),
            ChannelEventLoader(savedPositions),
            playbackManager,
            handler
        )
        return viewModel to playbackManager
    }

    /**
     * Property initialisers run top to bottom, so channels is ready here; the event is c1's
     * emptyEvent, read through the getChannel fake.
     */
    private val event = channels.getChannel("c1").blockingGet().emptyEvent()

    @Test
    fun watchRefusedByTheParentalControlShowsTheBlockAndPlaysNothing() {
        val (viewModel, playbackManager) = viewModel(ParentalControlHandler.Result.PinRequired)

        viewModel.watch(event)

        // PinRequired ends the action at the block effect: title and logo come from channelEntity,
        // no playback request went out and nothing plays.
        assertEquals(
            ShowsViewModel.ActionEffect.ParentalBlocked("Canal 1", "logo-c1"),
            viewModel.actionEffect.value?.peekContent()
        )
        assertEquals(emptyList<JsonObject>(), playbackRequests)
        assertNull(playbackManager.playingChannel())
    }

    @Test
    fun watchAllowedRequestsTheChannelAndResumesAtTheSavedPosition() {
        // The copied event runs from epoch 0 to Long.MAX_VALUE milliseconds, so it is live
        // whatever the clock reads during the test.
        val (viewModel, playbackManager) = viewModel(ParentalControlHandler.Result.Allowed)

        // A live event plays on its channel.
        viewModel.watch(event.copy(id = "e7", startDate = java.util.Date(0), endDate = java.util.Date(Long.MAX_VALUE)))

        // single() fails unless exactly one playback request was sent.
        assertEquals("e7", playbackRequests.single().get("eventId").asString)
        assertEquals("c1", playbackRequests.single().get("channelId").asString)
        assertEquals("home", playbackRequests.single().get("referer").asString)
        val action = viewModel.playbackAction.value?.peekContent()
        // 120 is the saved position from the savedPositions fake, so the action resumes rather
        // than restarts.
        assertEquals(120, action?.playback?.position)
        assertEquals(false, action?.restart)
        assertEquals("c1", playbackManager.playingChannel()?.id)
    }

    @Test
    fun recordOpensTheRecordingWithItsChannel() {
        val (viewModel, _) = viewModel(ParentalControlHandler.Result.Allowed)
        val withId = event.copy(id = "e7")

        viewModel.record(withId)

        // The cast fails the test when no effect was emitted or it is not Record.
        val effect = viewModel.actionEffect.value?.peekContent() as ShowsViewModel.ActionEffect.Record
        // The getRecording fake copies the id it is given, so "e7" shows the recording was fetched
        // for this event.
        assertEquals("e7", effect.recording.eventId)
        assertEquals("c1", effect.channel.id)
        assertEquals(withId, effect.event)
    }
}
