/*
 * Runs ChannelShowsSource for a fast channel over hand-built repositories whose backends are
 * dynamic proxies. Each fake answers only the calls the test expects and throws
 * UnsupportedOperationException, naming the method, on any other, so an unexpected call fails the
 * test. The channel is loaded through the view model's channel repository and then passed to
 * ChannelShowsSource and StateMapper. Every scheduler is trampoline, so each Rx step runs on the
 * test thread and blockingGet returns at once.
 */
package cymelix

import app.channels.ChannelListSource
import app.epg.ChannelMediaSource
import app.epg.ChannelMediaUserDeps
import app.epg.MediaRepoAccessor
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.GroupBySpec
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.Service
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import scheduling.Scheduler
import java.lang.reflect.Proxy

class ChannelShowsSourceTest {

    /**
     * Builds an implementation of interface T that sends every method call to answer with the
     * method's name and its arguments, or an empty list when there are none; by default any call
     * throws.
     */
    private inline fun <reified T> fake(noinline answer: (String, List<Any?>) -> Any? = { name, _ -> throw UnsupportedOperationException(name) }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args?.toList() ?: emptyList())
        } as T

    private val fastEntity = ChannelEntity(
        "f1", "rapido", "Rápido", Channel.Type.TV, null, null, 40, null, null, null, null, true, false
    )
    /**
     * The first backend throws on any call, and the second answers only getChannel for f1, so
     * passing shows that this single lookup is all the repository uses.
     */
    private val channels = ChannelRepository(fake(), fake { name, args ->
        if (name == "getChannel" && args[0] == "f1") Maybe.just(fastEntity) else throw UnsupportedOperationException(name)
    })
    /**
     * Records each title passed to getLastShowsByTitle, so the test can check that shows are
     * looked up by the channel's name (rapido) rather than by its id (f1).
     */
    private val titlesAsked = mutableListOf<String>()
    private val group = LastShows(null, null, GroupBySpec("g", "Hoy", "", null), emptyList())
    private val media: MediaApi = fake { name, args ->
        if (name == "getLastShowsByTitle") {
            titlesAsked += args[0] as String
            Single.just(listOf(group))
        } else throw UnsupportedOperationException(name)
    }
    private val users = UserRepository(
        fake(), fake(), fake(), channels, SecureAccessRepository(fake()), fake(), AppConfiguration(Service.TVUp, "1.0", 1)
    )
    /**
     * Trampoline on every scheduler runs the whole chain synchronously on the calling thread.
     */
    private val scheduler = object : Scheduler {
        override fun mainThread() = Schedulers.trampoline()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }
    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) = Unit
        override fun logEvent(property: Logger.UserProperty) = Unit
        override fun logError(throwable: Throwable) = Unit
    }
    private val viewModel = CymeLixViewModel(
        ChannelListSource(channels), ChannelMediaUserDeps(channels, media, users), MediaRepoAccessor(media),
        ChannelMediaSource(channels, media), scheduler, logger
    )

    @Test
    fun fastChannelShowsItsLastShowsLookedUpByName() {
        val channel = viewModel.channelRepository.loadChannel("f1").blockingGet()

        // The state joins the channel's title, Rápido, with the single group that
        // getLastShowsByTitle returns for the channel's name.
        val state = ChannelShowsSource(false, viewModel, "f1").apply(channel).map(StateMapper).blockingGet()

        assertEquals(listOf("rapido"), titlesAsked)
        assertEquals(listOf(group), state.shows)
        assertEquals("Rápido", state.title)
        assertEquals(true, state.fastChannel)
    }
}
