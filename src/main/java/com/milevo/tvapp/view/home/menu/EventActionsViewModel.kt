package com.milevo.tvapp.view.home.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.epg.AppRepoHolder
import app.log.Logger
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import menu.MenuEntry
import menu.MenuEntryType
import providers.UserProvider
import scheduling.Scheduler
import java.util.concurrent.TimeUnit

/**
 * The home menu: which entries it shows for the current user, which one to select, and when to
 * refresh.
 */
open class EventActionsViewModel(
    appRepoHolder: AppRepoHolder,
    private val userProvider: UserProvider,
    val scheduler: Scheduler,
    val logger: Logger,
) : DisposableViewModel(logger) {

    /** The screen that shows the menu. */
    interface EventActionsPresenter {
        fun popBackStack()
    }

    var presenter: EventActionsPresenter? = null

    internal val dataSource = appRepoHolder

    /** The signed-in user, read again on every subscription. */
    val statusSource = UserStatusSource(userProvider)

    private val mutableMenuEvents = MutableLiveData<Event2<List<MenuEntry>>>()
    val menuEvents: LiveData<Event2<List<MenuEntry>>> = mutableMenuEvents

    private val mutablePageChanges = MutableLiveData<Event2<Int>>()
    val pageChanges: LiveData<Event2<Int>> = mutablePageChanges

    private val mutableRefreshChanges = MutableLiveData<Event2<Unit>>()
    val refreshChanges: LiveData<Event2<Unit>> = mutableRefreshChanges

    val currentUser = MutableLiveData<Event2<User?>>()

    /** The running refresh timer, if any. */
    var refreshDisposable: Disposable? = null

    /** Whether the catalogue has apps to show; until known, the apps entry is left out. */
    var hasApps = false
        private set

    /** Publishes the entries for the current user. */
    fun load() {
        val user = runCatching { userProvider.currentUser() }.getOrNull()
        currentUser.value = Event2(user)
        mutableMenuEvents.value = Event2(entriesFor(user, hasApps))
    }

    fun track(disposable: Disposable) = addDisposable(disposable)

    fun onAppsLoaded(available: Boolean) {
        if (available != hasApps) {
            hasApps = available
            load()
        }
    }

    /** A new user state: the entries are published again when the user changed. */
    fun onUserChanged(user: User) {
        if (currentUser.value?.content != user) {
            load()
        }
    }

    fun selectPage(position: Int) {
        mutablePageChanges.value = Event2(position)
    }

    fun refresh() {
        mutableRefreshChanges.value = Event2(Unit)
    }

    class UserStatusSource(private val userProvider: UserProvider) {
        fun observe(): Observable<User> = Observable.fromCallable { userProvider.currentUser() }
    }

    companion object {
        /** How long the menu stays before it refreshes itself. */
        @JvmField
        val refreshInterval: Pair<Long, TimeUnit> = Pair(5L, TimeUnit.MINUTES)

        /**
         * An anonymous or inactive user gets home, live, guide, settings and exit; an active one
         * gets every page (apps only when there are apps).
         */
        fun entriesFor(user: User?, hasApps: Boolean): List<MenuEntry> {
            val full = user != null && !user.isAnonymous() && user.isActive
            return MenuEntryType.values().filter { type ->
                when (type) {
                    MenuEntryType.HOME, MenuEntryType.LIVE, MenuEntryType.GUIDE, MenuEntryType.SETTINGS -> true
                    MenuEntryType.APPS -> full && hasApps
                    MenuEntryType.EXIT -> true
                    else -> full
                }
            }.map { MenuEntry(it.id.toLong(), it) }
        }
    }
}
