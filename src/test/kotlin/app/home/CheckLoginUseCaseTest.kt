/*
 * Runs CheckLoginUseCase with interface fakes made as dynamic proxies, a fixed clock and a map
 * behind PreferenceStore, and checks how often the anonymous-user check reaches UserRepository.
 * The clock always reads 1000 hours in milliseconds, and each test stores the last check time
 * relative to it. checkAnonymous always fails with an "offline" error, so the tests observe only
 * the call count and the stored time after a failed check.
 */
package app.home

import app.log.Logger
import app.preferences.PreferenceStore
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.UserRepository
import bd.NowTimeProvider
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import id.SecureAccessDao
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Calendar

class CheckLoginUseCaseTest {

    /**
     * Any method without an answer throws UnsupportedOperationException with its name, so an
     * unexpected call fails the test; null arguments become an empty list.
     */
    private inline fun <reified T> fake(noinline answer: (String, List<Any?>) -> Any? = { name, _ -> throw UnsupportedOperationException(name) }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args?.toList() ?: emptyList())
        } as T

    private val hour = 3_600_000L
    private val now = 1_000L * hour
    private val stored = mutableMapOf<String, Long>()
    /**
     * Supports only contains, getLong with its default and putLong, all backed by the stored map.
     */
    private val prefs: PreferenceStore = fake { name, args ->
        when (name) {
            "contains" -> args[0] in stored
            "getLong" -> stored[args[0] as String] ?: args[1]
            "putLong" -> stored.put(args[0] as String, args[1] as Long).let { }
            else -> throw UnsupportedOperationException(name)
        }
    }
    private var anonymousChecks = 0
    private val deviceSpec: DeviceSpecProvider = fake { name, _ ->
        when (name) {
            "getPlatform" -> DeviceSpecProvider.Platform("ANDROIDTV")
            "spec" -> DeviceSpecProvider.Spec("app-id", "1.0")
            else -> throw UnsupportedOperationException(name)
        }
    }
    /**
     * Only the first fake answers, and only checkAnonymous, which counts each call and fails.
     */
    private val users = UserRepository(
        fake { name, _ ->
            if (name == "checkAnonymous") {
                anonymousChecks++
                Single.error<Any>(IllegalStateException("offline"))
            } else throw UnsupportedOperationException(name)
        },
        fake(), fake(), ChannelRepository(fake(), fake()), SecureAccessRepository(fake()), deviceSpec,
        AppConfiguration(Service.TVUp, "1.0", 1)
    )
    /**
     * getSecureAccess completes empty, so no stored access is found.
     */
    private val noSecureAccess: SecureAccessDao = fake { name, _ ->
        if (name == "getSecureAccess") Maybe.empty<Any>() else throw UnsupportedOperationException(name)
    }
    private val clock = object : NowTimeProvider() {
        override fun now(): Calendar = Calendar.getInstance().apply { timeInMillis = now }
    }
    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) = Unit
        override fun logEvent(property: Logger.UserProperty) = Unit
        override fun logError(throwable: Throwable) = Unit
    }

    private val useCase = CheckLoginUseCase(noSecureAccess, users, prefs, clock, Service.TVUp, logger)

    @Test
    fun anonymousUserIsCheckedAtMostOnceADay() {
        // 23 hours is under a day, so no anonymous check is made.
        stored["last_check_anonymous_time"] = now - 23 * hour
        useCase.checkLogin(true, false).blockingAwait()
        assertEquals(0, anonymousChecks)

        // At exactly 24 hours the check runs once; onErrorComplete absorbs its failure.
        stored["last_check_anonymous_time"] = now - 24 * hour
        useCase.checkLogin(true, false).onErrorComplete().blockingAwait()
        assertEquals(1, anonymousChecks)
    }

    @Test
    fun failedAnonymousCheckKeepsTheLastCheckTime() {
        stored["last_check_anonymous_time"] = now - 30 * hour
        useCase.checkLogin(true, false).onErrorComplete().blockingAwait()
        // After the failed check the stored time is still 30 hours ago, not now.
        assertEquals(now - 30 * hour, stored["last_check_anonymous_time"])
    }
}
