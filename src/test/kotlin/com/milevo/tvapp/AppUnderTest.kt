package com.milevo.tvapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import androidx.work.impl.schedulers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.api.BackendEndpoints
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.home.HomeActivity
import com.npaw.NpawPluginProvider
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Closeable
import menu.MenuEntryType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app on a device whose settings point at the stand-in backend, for the tests that run the
 * program from its start. Close it after the test (it stops the backend).
 */
class AppUnderTest(dataDir: java.nio.file.Path? = null) : Closeable {

    /** The stand-in backend, with the data files of [dataDir] when given. */
    val backend: StandInBackend = if (dataDir == null) StandInBackend.start() else StandInBackend.start(0, dataDir)
    val application = RuntimeEnvironment.getApplication() as TVUpApplication
    val component get() = application.appComponent

    /** WorkManager from the Application's configuration; it records work and runs none. */
    var workManager: WorkManagerImpl = workManager(run = false)
        private set

    init {
        // The database is one per process: the device starts with it empty.
        io.reactivex.rxjava3.core.Completable.fromAction {
            com.milevo.android.data.persistance.db.InternalDatabase.provider.getInstance(application).clearAllTables()
        }.subscribeOn(Schedulers.io()).blockingAwait()
        val settings = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        BackendEndpoints.save(settings, BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl()))
    }

    fun installedFromStore() =
        shadowOf(application.packageManager)
            .setInstallSourceInfo(application.packageName, "com.android.vending", "com.android.vending")

    /** Saves the token of a user of the stand-in data, as a login would. */
    fun signIn(token: String = "token-ana-valid", userId: String = "u-ana", email: String = "ana@example.org") {
        component.localStoreHelperProvider.get()
            .saveSecureAccess(SecureAccessEntity(token, userId, email, null, "device-1", null))
            .subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** Runs the main looper until [done] gives a value, for at most [timeoutMs]. */
    fun <T : Any> awaitMain(timeoutMs: Long = 20_000, done: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Starts the launcher and returns the intent of the screen that its routing opens. */
    fun launch(): Intent? {
        val activity = Robolectric.buildActivity(MainActivityTVup::class.java).setup().get()
        return awaitMain { shadowOf(activity).nextStartedActivity }
    }

    /** From the program's start on a signed-in device from the store: the home screen it opens. */
    /** An event-actions presenter, as the shows screens build it, on a plain fragment in [home]'s content. */
    fun showsPresenter(home: HomeActivity): eventactions.EventActionsFragmentPresenter {
        val shows = androidx.fragment.app.Fragment()
        home.supportFragmentManager.beginTransaction().add(HomeActivity.CONTENT_ID, shows).commitNow()
        val c = component
        val viewModel = androidx.lifecycle.ViewModelProvider(shows, c.viewModelFactoryProvider.get())[eventactions.ShowsViewModel::class.java]
        return eventactions.EventActionsFragmentPresenter(
            shows, home.supportFragmentManager, viewModel, app.actions.Location.ShowsTracking("test"), c.commonProvider.get(),
            c.playerStateProvider.get(), c.b(), c.userStateProvider.get(), c.tvAdManagerProvider.get(),
            app.launcher.AppLauncher(home), HomeActivity.CONTENT_ID, c.deviceInfoProvider.get()
        )
    }

    /** The settings grid as the home menu's settings entry opens it, with its cards. */
    fun openSettingsGrid(home: HomeActivity): Pair<app.settings.SettingsFragment, List<app.settings.SettingsFragment.SettingsItem>> {
        val menu = awaitMain { home.homeMenu()?.takeIf { it.rowsAdapter!!.size() > 0 } }!!
        val entries = (0 until menu.rowsAdapter!!.size()).map { (menu.rowsAdapter!!.get(it) as com.milevo.tvapp.view.leanback.menu.MenuPageRow).content.type }
        menu.setSelectedPosition(entries.indexOf(MenuEntryType.SETTINGS), false)
        val settings = awaitMain {
            (menu.currentPage as? androidx.fragment.app.Fragment)?.childFragmentManager?.fragments?.firstOrNull() as? app.settings.SettingsFragment
        }!!
        val cards = awaitMain { settings.adapter?.takeIf { it.size() > 0 } }!!
            .let { adapter -> (0 until adapter.size()).map { adapter.get(it) as app.settings.SettingsFragment.SettingsItem } }
        return settings to cards
    }

    fun startHome(): HomeActivity {
        installedFromStore()
        signIn()
        val intent = checkNotNull(launch()) { "the launcher opened nothing" }
        check(intent.component?.className == HomeActivity::class.java.name) { "the launcher opened $intent" }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { homes += it }.get()
    }

    /** Recreates the home screen started last, as the system does on a configuration change. */
    fun recreateHome(): HomeActivity = homes.last().recreate().get()

    /**
     * The home screens started, whose playback stops and which close with the test (its clock would
     * tick into the next one, and late results would reach their views there).
     */
    private val homes = mutableListOf<org.robolectric.android.controller.ActivityController<HomeActivity>>()

    /** Replaces [workManager] by [installTestWorkManager]'s, which runs work when [run]. */
    fun workManager(run: Boolean): WorkManagerImpl =
        installTestWorkManager(application, run).also { workManager = it }

    override fun close() {
        homes.forEach { runCatching { it.get().player()?.playbackManager?.release() } }
        homes.forEach { runCatching { it.pause().stop().destroy() } }
        NpawPluginProvider.destroy()
        WorkManagerImpl.setDelegate(null)
        workManager.close()
        backend.close()
    }
}

/**
 * Makes WorkManager.getInstance() answer a WorkManager built as WorkManager's own test set-up
 * builds it (work database in memory) from the configuration that TVUpApplication gives; with
 * [run] it runs work as soon as the work's constraints allow, else it only records work.
 */
fun installTestWorkManager(application: TVUpApplication, run: Boolean): WorkManagerImpl {
    val configuration = application.workManagerConfiguration
    val executor = WorkManagerTaskExecutor(configuration.taskExecutor)
    val database = WorkDatabase.create(application, executor.serialTaskExecutor, configuration.clock, true)
    val manager = if (run) WorkManagerImpl(application, configuration, executor, database)
        else WorkManagerImpl(application, configuration, executor, database, schedulersCreator = schedulers())
    WorkManagerImpl.setDelegate(manager)
    return manager
}
