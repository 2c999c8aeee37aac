/*
 * Builds a ParentalControlHandler through ProviderFactory from parental settings kept in shared
 * preferences, a clock set to ten in the morning, and channel and event sources whose APIs fail on
 * any call. Each case saves the protected time slots, or saves nothing, and asks checkAccess about
 * the same VOD source. The answer therefore rests on the settings and the hour alone.
 */
package app.tasks

import android.content.Context
import app.channels.ChannelListSource
import app.epg.ChannelEventLoader
import app.home.ParentalControlSource
import app.home.ParentalControlStatusProvider
import bd.NowTimeProvider
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tvapp.playback.ParentalControlHandler
import com.milevo.tvapp.playback.ParentalControlHandler.Result
import id.ChannelDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.Calendar
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class ParentalPlaybackCheckerTest {

    private val settings = ParentalControlSettingsRepository(ParentalSettingsStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("parental-test", Context.MODE_PRIVATE)))

    /** An API that nothing in these cases may reach. */
    private inline fun <reified T> unreachable(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("unexpected call of ${method.name}")
        } as T

    private val tenInTheMorning = object : NowTimeProvider() {
        // Only the hour is set; day, minutes and seconds stay those of the real current time. The
        // cases expect hour 10 to fall inside Morning and outside Night.
        override fun now(): Calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 10) }
    }

    /**
     * Both MediaApi proxies throw on first use, so a case passes only if checkAccess decides
     * without loading channels or events.
     */
    private val checker = ProviderFactory(
        Provider { ParentalControlSource(settings) },
        Provider { ChannelEventLoader(unreachable<MediaApi>()) },
        Provider { ParentalControlStatusProvider(settings) },
        Provider { ChannelListSource(ChannelRepository(unreachable<xc.MediaApi>(), unreachable<ChannelDao>())) },
        Provider { tenInTheMorning },
        6
    ).get() as ParentalControlHandler

    /**
     * Its second field is null and its kind is just the first Event.Kind constant.
     */
    private val vod = MinimalSourceInfo("vod-1", null, Event.Kind.values().first())

    private fun save(vararg times: ParentalControlSettings.Time) {
        // Saves the given slots with the other fields fixed; blockingAwait waits for the write
        // before the check reads it.
        settings.save(ParentalControlSettings(true, "1234", ParentalControlSettings.Age.ADULTOS, false, times.toList()))
            .blockingAwait()
    }

    @Test
    fun aSourceWithoutRatingNeedsThePinInAProtectedTimeSlot() {
        save(ParentalControlSettings.Time.Morning)

        assertEquals(Result.PinRequired, checker.checkAccess(vod).blockingGet())
    }

    @Test
    fun outsideTheProtectedTimeSlotsNothingNeedsThePin() {
        save(ParentalControlSettings.Time.Night)

        assertEquals(Result.Allowed, checker.checkAccess(vod).blockingGet())
    }

    @Test
    fun withParentalControlOffNothingNeedsThePin() {
        // With nothing saved, the settings come from an empty preferences file and the answer is
        // Allowed.
        assertEquals(Result.Allowed, checker.checkAccess(vod).blockingGet())
    }
}
