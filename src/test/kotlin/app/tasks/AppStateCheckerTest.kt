/*
 * Builds an AppStateChecker through ProviderFactory on StandInBackend, an in-memory Room database,
 * a shared-preferences store and a clock fixed at one instant. signIn saves the credentials row
 * whose access token the HTTP client sends, so the token string picks the backend's answer. Each
 * case then runs checkAppState and reads the "last_check_login_time" stamp it may leave in
 * preferences.
 */
package app.tasks

import app.api.TestBackendHttp
import app.api.TestDeviceSpec
import android.content.Context
import androidx.room.Room
import app.home.AppStateChecker
import app.preferences.SharedPreferenceStore
import app.secureaccess.SecureAccessRepository
import app.viewmodel.SilentLogger
import backend.StandInBackend
import bd.NowTimeProvider
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Service
import com.milevo.android.data.persistance.db.InternalDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xc.AccountApi
import xc.MediaApi
import java.util.Calendar
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class AppStateCheckerTest {

    private val backend = StandInBackend.start()
    /**
     * The cases block on Room calls from the test thread, which Room allows only with
     * allowMainThreadQueries.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    private val deviceSpec = TestDeviceSpec()
    private val http = TestBackendHttp(backend, secureAccess, deviceSpec).http
    private val mediaApi = http.create(MediaApi::class.java)
    private val users = UserRepository(
        http.create(AccountApi::class.java), mediaApi, db.getUserDao(), ChannelRepository(mediaApi, db.getChannelDao()),
        secureAccess, deviceSpec, AppConfiguration(Service.TVUp, "2.39.1", 239)
    )
    private val preferences = SharedPreferenceStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("app-state-test", Context.MODE_PRIVATE))
    /**
     * A fixed instant, so the stamp written by the checker can be compared exactly.
     */
    private val now = Calendar.getInstance().apply { timeInMillis = 1_768_485_600_000L }

    /**
     * Each now() hands out a clone, so a checker that changes the returned Calendar cannot move
     * the test's instant; the cast fails if the factory builds something else.
     */
    private val checker = ProviderFactory(Provider { users }, Provider { preferences },
        Provider { object : NowTimeProvider() { override fun now(): Calendar = now.clone() as Calendar } },
        Provider { Service.TVUp }, Provider { SilentLogger }, 4).get() as AppStateChecker

    @After
    fun close() {
        backend.close()
        db.close()
    }

    private fun signIn(token: String) =
        secureAccess.saveSecureAccess(
            SecureAccessEntity(token, "u-ana", "ana@example.org", "refresh-ana", "device-1", null)
        ).blockingAwait()

    @Test
    fun aValidUserIsFetchedAndTheCheckIsStamped() {
        signIn("token-ana-valid")

        assertEquals("u-ana", checker.checkAppState().blockingGet().id)
        // A successful check writes the clock's millis; 0 is only the default when nothing was
        // stored.
        assertEquals(now.timeInMillis, preferences.getLong("last_check_login_time", 0L))
    }

    @Test
    fun aRefusalOtherThanAnUpdateAsksToClearTheAppState() {
        signIn("token-ana-blocked-device")

        checker.checkAppState().test().await().assertError(AppStateChecker.AppStateClearedException::class.java)
        // After a refusal the stamp stays at the default 0, so a failed check is not recorded as
        // done.
        assertEquals(0L, preferences.getLong("last_check_login_time", 0L))
    }
}
