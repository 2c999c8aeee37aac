package com.milevo.tvapp.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import base.BaseActivity
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import yc.AnalyticsEvents
import android.view.KeyEvent
import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager
import app.home.sections.KeyHandler
import com.milevo.tvapp.view.player.PlayerCoordinator
import com.milevo.tvapp.view.player.PlayerFragment
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.actions.Location
import analytics.Analytics
import app.events.UiMessages
import app.rx.applySchedulers
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler.DeeplinkResult
import deeplinks.isAssistantAction
import details.DetailsFragment
import eventactions.ShowsViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The home screen: the home menu with its pages. The pages report what the user chooses as
 * [AnalyticsEvents] to [homeEvents], which hands them to [homeActivityCoordinator].
 */
class HomeActivity : BaseActivity() {

    /** True while the player fills the screen. */
    var isPlayerVisible: Boolean = false

    lateinit var homeActivityCoordinator: EventActionsPresenter
    lateinit var homeViewModel: HomeViewModel

    /** Where the pages send the user's choices. */
    val homeEvents: (AnalyticsEvents) -> Unit = HomeEventHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device.TvChecks.init(this)
        setContentView(FrameLayout(this).apply { id = CONTENT_ID })
        val component = component() as AppComponent
        homeViewModel = ViewModelProvider(this, HomeViewModelFactory(component))[HomeViewModel::class.java]
        homeActivityCoordinator = EventActionsPresenter(this)
        // Back from the menu with nothing under it leaves home, or shows the channel that plays.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                isPlayerVisible = isPlayerVisible || player()?.playbackManager?.playingChannel() != null
                if (!isPlayerVisible) finish()
            }
            backToMenu.isEnabled = isPlayerVisible && supportFragmentManager.backStackEntryCount == 0
        }
        if (savedInstanceState == null) {
            supportFragmentManager.commit { add(CONTENT_ID, PlayerFragment(), PLAYER_TAG) }
            showMenu(intent.getIntExtra(MENU_STARTING_INDEX, -1), false)
        }
    }

    /** Puts the home menu over the screen, with the row at [startingIndex] selected (-1: none). */
    fun showMenu(startingIndex: Int, forceVisibility: Boolean) {
        if (homeMenu() != null) {
            return
        }
        isPlayerVisible = false
        val menu = HomeMenuFragment()
        menu.arguments = bundleOf(
            MENU_STARTING_INDEX to startingIndex,
            MENU_FORCE_VISIBILITY to forceVisibility,
        )
        supportFragmentManager.commit {
            add(CONTENT_ID, menu, HomeMenuFragment.TAG)
            addToBackStack(HomeMenuFragment.TAG)
        }
    }

    fun homeMenu(): HomeMenuFragment? = supportFragmentManager.findFragmentByTag(HomeMenuFragment.TAG) as? HomeMenuFragment

    private class HomeViewModelFactory(private val component: AppComponent) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(
                DeviceInteractor(SelectedDeviceRepository(component.keyValuePairStorage())),
                component.eventTrackerProvider.get(),
                component.commonProvider.get(),
            ) as T
        }
    }

    companion object {
        val CONTENT_ID = android.R.id.content + 1

        /** The menu row to select as home opens (an int extra; -1 or none: the first). */
        const val MENU_STARTING_INDEX = "starting_index"
        const val MENU_FORCE_VISIBILITY = "force_visibility"
        const val PLAYER_TAG = "PlayerFragment"

        /** Opens home with the extras and data of [intent] (a deep link, the referrer, ...). */
        @JvmStatic
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(Intent(intent).setClass(activity, HomeActivity::class.java))
        }
    }

    // actions
    /** The event actions behind the deep links and the details they open. */
    val showsViewModel: ShowsViewModel by lazy {
        ViewModelProvider(this, (component() as AppComponent).viewModelFactoryProvider.get())[ShowsViewModel::class.java]
    }

    private val actionsDisposables = CompositeDisposable()

    // A lost network opens the disconnected notice while home is open
    init {
        lifecycle.addObserver(com.milevo.tvapp.view.disconnected.DisconnectedStarter(this))
    }

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                actionsDisposables.add(
                    Analytics.events.ofType(UiMessages.Toast::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { Toast.makeText(this@HomeActivity, it.message, Toast.LENGTH_SHORT).show() }
                )
                openDeeplink(intent)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                actionsDisposables.clear()
            }
        })
    }

    /**
     * Acts on a deep link the app was opened with: a channel link plays the channel it names (by
     * code or, from the assistant, by id), a VOD link opens the details of its event.
     */
    fun openDeeplink(intent: Intent?) {
        val deeplinks = (component() as AppComponent).mediaSessionFactory.get() as DeeplinkHandler
        if (intent == null || !deeplinks.canHandle(intent) && !intent.data.isAssistantAction()) return
        val viewModel = showsViewModel
        val logger = viewModel.logger
        when (val result = deeplinks.parseDeeplink(intent)) {
            is DeeplinkResult.TuneToChannelByCodeDeeplink -> {
                val user = (component() as AppComponent).userStateProvider.get().currentUser()
                val channel = viewModel.channelRepository.channelRepository.getChannels(user)
                    .map { channels -> channels.first { it.name == result.channelCode } }
                play(viewModel, channel)
            }
            is DeeplinkResult.TuneToChannelByIdDeeplink -> play(viewModel, viewModel.channelRepository.get(result.channelId))
            is DeeplinkResult.TuneToVodByEventId -> {
                val event = viewModel.mediaHolder.mediaRepository.getEvent(result.eventId)
                    .applySchedulers(viewModel.scheduler)
                viewModel.addDisposable(event.subscribeBy({ logger.logException(it) }) { openDetails(it) })
            }
            is DeeplinkResult.DeeplinkErrorResult -> logger.logException(result.error)
            DeeplinkResult.Ignored -> Unit
        }
    }

    private fun play(viewModel: ShowsViewModel, channel: Single<Channel>) {
        viewModel.addDisposable(
            channel.applySchedulers(viewModel.scheduler)
                .subscribeBy({ viewModel.logger.logException(it) }) { viewModel.playbackManager.playChannel(it); showPlayer() }
        )
    }

    /** Opens the details of [event] over the home screen. */
    fun openDetails(event: Event) {
        supportFragmentManager.beginTransaction()
            .replace(com.milevo.tivify.app.tv.R.id.main_fragment_dock, DetailsFragment.newInstance(event, Location.Details), DetailsFragment.TAG)
            .addToBackStack(DetailsFragment.TAG)
            .commit()
    }

    /**
     * The dock the rows screens open details and other screens in (R.id.main_fragment_dock), over
     * the home screen.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val content = findViewById<android.view.ViewGroup>(android.R.id.content) ?: return
        if (content.findViewById<android.view.View>(com.milevo.tivify.app.tv.R.id.main_fragment_dock) == null) {
            content.addView(FrameLayout(this).apply { id = com.milevo.tivify.app.tv.R.id.main_fragment_dock })
        }
    }

    /** Back from the full-screen player brings the menu back. */
    private val backToMenu = onBackPressedDispatcher.addCallback(this, false) {
        homeActivityCoordinator.handle(EventActionsPresenter.Action.Home)
    }

    /** The player under the menu. */
    fun player(): PlayerFragment? = supportFragmentManager.findFragmentByTag(PLAYER_TAG) as? PlayerFragment

    /** A channel was chosen: everything over the player goes, so the player fills the screen. */
    fun showPlayer() {
        isPlayerVisible = true
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Keys reach the overlay over the full-screen player. */
    private fun shownKeyHandler(): KeyHandler? =
        if (isPlayerVisible) player()?.childFragmentManager?.findFragmentByTag(PlayerCoordinator.PILOTO_TAG) as? KeyHandler else null

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        shownKeyHandler()?.onKeyUp(keyCode, event) == true || super.onKeyUp(keyCode, event)

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean =
        shownKeyHandler()?.onKeyLongPress(keyCode, event) == true || super.onKeyLongPress(keyCode, event)

    /**
     * A channel key on the full-screen player zaps to the next or previous channel of the list, and a
     * digit goes to the overlay's dial (opening the overlay); the remote's search key is followed
     * from its press, so that its release asks for search.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            event.startTracking()
            return true
        }
        val playbackManager = (if (isPlayerVisible) player()?.playbackManager else null)
            ?: return super.onKeyDown(keyCode, event)
        when (keyCode) {
            KeyEvent.KEYCODE_CHANNEL_UP -> playbackManager.zapNext()
            KeyEvent.KEYCODE_CHANNEL_DOWN -> playbackManager.zapPrevious()
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> player()?.clearUi(true, keyCode - KeyEvent.KEYCODE_0, false)
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /** Search asked for (the search key's release): the search screen opens over home, once. */
    override fun onSearchRequested(): Boolean {
        if (supportFragmentManager.findFragmentByTag(searchTag) == null) {
            supportFragmentManager.commit {
                replace(com.milevo.tivify.app.tv.R.id.main_fragment_dock, com.milevo.tvapp.view.search.AdvancedSearchFragment(), searchTag)
                addToBackStack(searchTag)
            }
        }
        return true
    }

    private val searchTag = "AdvancedSearchFragment"

    /** A channel chosen on a home page (the live page's dial list, a channel slider) plays full screen. */
    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                homeActivityCoordinator.navigation.observe(this@HomeActivity) { navigation ->
                    val open = navigation.peekContent() as? EventActionsPresenter.Action.OpenChannel ?: return@observe
                    if (navigation.getContentIfNotHandled() != null) {
                        play(showsViewModel, showsViewModel.channelRepository.get(open.channelId))
                    }
                }
            }
        })
    }

    /** The player controls' state: the apps bound to keys of the remote. */
    private val playerControls: qg.PlayerControlsViewModel by lazy {
        ViewModelProvider(this, (component() as AppComponent).viewModelFactoryProvider.get())[qg.PlayerControlsViewModel::class.java]
    }

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Home opened without the launcher (a link) starts the consent platform itself.
                val consent = (component() as AppComponent).playerConfigProvider.get()
                if (consent.consentManager == null) consent.init(this@HomeActivity)
                // The key bindings are read again each time the player is shown without the menu.
                supportFragmentManager.addOnBackStackChangedListener {
                    if (supportFragmentManager.backStackEntryCount == 0) playerControls.loadAppKeys()
                }
            }

            override fun onResume(owner: LifecycleOwner) {
                playerControls.loadAppKeys()
            }
        })
    }

    /**
     * Keys on the full-screen player before the channel keys and the dial: a shown PIN screen takes
     * the digits; a key bound to an app in the settings opens that app (not while a number is being
     * typed); the media keys and the left and right arrows reach what plays (a live channel with
     * timeshift pauses and rewinds, an event seeks), unless the overlay's guide buttons or another
     * screen over the player have the focus.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        playerKey(event) || super.dispatchKeyEvent(event)

    private fun playerKey(event: KeyEvent): Boolean {
        val player = player()?.takeIf { isPlayerVisible && it.view != null } ?: return false
        val keyCode = event.keyCode
        val down = event.action == KeyEvent.ACTION_DOWN
        val overlays = player.childFragmentManager
        val pin = overlays.findFragmentByTag(PlayerCoordinator.PIN_TAG) as? norvaren.confirm.ConfirmPinFragment
        if (pin?.view != null) {
            if (keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) return false
            if (down) pin.onDigit(keyCode - KeyEvent.KEYCODE_0)
            return true
        }
        val manager = player.playbackManager
        val bound = playerControls.appForKey(keyCode)
        if (bound != null && !manager.isDialing()) {
            if (event.action == KeyEvent.ACTION_UP) app.launcher.AppLauncher(this).launch(bound)
            return true
        }
        val control = manager.playbackControl ?: return false
        val piloto = overlays.findFragmentByTag(PlayerCoordinator.PILOTO_TAG) as? app.piloto.PilotoFragment
        val arrows = piloto?.takeIf { it.view != null }?.areGuideButtonsFocused() != true &&
            overlays.findFragmentByTag(trackselection.TrackSelectionFragment.TAG)?.isAdded != true
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> if (down && event.repeatCount == 0) control.togglePlayPause()
            KeyEvent.KEYCODE_MEDIA_PLAY -> if (down && !control.isPlaying()) control.togglePlayPause()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> if (down && control.isPlaying()) control.togglePlayPause()
            KeyEvent.KEYCODE_MEDIA_REWIND -> if (down) control.rewind()
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> if (down) control.fastForward()
            KeyEvent.KEYCODE_DPAD_LEFT -> if (!arrows) return false else if (down) control.rewind()
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (!arrows) return false else if (down) control.fastForward()
            else -> return false
        }
        return true
    }

    // cards
    /**
     * What a home page chose besides a channel: an event opens its details, a corner its rows, an
     * addon its screen (or the offer to subscribe to it), a link the app that views it.
     */
    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                homeActivityCoordinator.navigation.observe(this@HomeActivity) { navigation ->
                    when (navigation.peekContent()) {
                        is EventActionsPresenter.Action.OpenEvent, is EventActionsPresenter.Action.OpenSection,
                        is EventActionsPresenter.Action.OpenAddon, is EventActionsPresenter.Action.OpenUrl ->
                            navigation.getContentIfNotHandled()?.let { open(it) }
                        else -> Unit
                    }
                }
            }
        })
    }

    private fun open(action: EventActionsPresenter.Action) {
        val dock = com.milevo.tivify.app.tv.R.id.main_fragment_dock
        when (action) {
            is EventActionsPresenter.Action.OpenEvent -> openDetails(action.event)
            is EventActionsPresenter.Action.OpenSection -> supportFragmentManager.commit {
                replace(dock, app.home.sections.CornerRowsFragment.create(action.title, action.section), app.home.sections.CornerRowsFragment.TAG)
                addToBackStack(app.home.sections.CornerRowsFragment.TAG)
            }
            is EventActionsPresenter.Action.OpenAddon -> showsViewModel.openAddon(action.addonId) {
                app.navigation.openAddonScreen(this, supportFragmentManager, dock, it, showsViewModel)
            }
            is EventActionsPresenter.Action.OpenUrl -> try {
                startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(action.url)))
            } catch (e: android.content.ActivityNotFoundException) {
                showsViewModel.logger.logException(e)
            }
            else -> Unit
        }
    }
}
