/*
 * Builds the overlay shown above the player with the channel, the programme, a timeline, the
 * dialled number and the recording mark, and sends remote keys to event actions. Dependencies come
 * from the host activity's component in onAttach. onCreateView finds the views and wraps them in
 * the two bindings. onViewCreated creates PilotoViewModel, subscribes to its LiveData, builds the
 * EventActionsFragmentPresenter, fills the LiveData from the playback manager and replays any
 * number or key passed in the arguments. The close timer lives in the view model: it is cancelled
 * when an actions menu opens, on stop and on view destruction, and postponeClosePiloto hands the
 * timing back to the view model. Every !! read of binding assumes a call between onCreateView and
 * onDestroyView.
 */
package app.piloto

import analytics.AnalyticsManager
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import ads.AdManager
import animation.animateVisibility
import base.BaseActivity
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import databinding.FragmentPilotoBinding
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.PlatformChannel
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackState
import com.milevo.tvapp.view.button.NextEpisodeButton
import com.milevo.tvapp.view.icon.EventInfoIconWrapper
import com.milevo.tvapp.view.icon.channel.ChannelInfoIconsWrapper
import databinding.PilotoBinding
import app.di.AppComponent
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel
import fragments.FragmentUtils
import app.image.ImageLoader
import app.home.sections.KeyHandler
import app.launcher.AppLauncher
import app.log.Logger
import app.actions.Location
import app.playback.PlaybackCallback
import providers.StringProvider
import providers.UserProvider
import app.tv.setup.ActionsButton
import trackselection.TrackSelectionFragment
import app.viewmodel.GlobalViewModelFactory
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Overlay with the current channel and event info, shown above the player.
 */
class PilotoFragment : Fragment(), PlaybackCallback, PilotoViewModel.Listener, KeyHandler {

    companion object {}

    /**
     * Filled in onAttach from the host activity's component, so reading any of these before attach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var globalViewModelFactory: GlobalViewModelFactory
    lateinit var imageLoader: ImageLoader
    lateinit var stringProvider: StringProvider
    lateinit var userProvider: UserProvider
    lateinit var adManager: AdManager
    lateinit var appLauncher: AppLauncher
    lateinit var userCapabilitiesControllerProvider: UserCapabilitiesProvider
    lateinit var analyticsManager: AnalyticsManager
    lateinit var logger: Logger

    /**
     * Both are assigned in onViewCreated, so every method that reaches the playback manager, the
     * close timer or the presenter depends on that having run.
     */
    lateinit var pilotoViewModel: PilotoViewModel
    lateinit var eventActionsManager: EventActionsFragmentPresenter

    /**
     * Non-null only from onCreateView until the end of onDestroyView, and the !! reads throughout
     * rely on that window.
     */
    internal var binding: FragmentPilotoBinding? = null

    internal val lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

    /**
     * Created on every device in onViewCreated so the lateinit is always set, even where the
     * button is never added to the dock.
     */
    lateinit var optionsButton: ActionsButton

    /**
     * A fragment field rather than view state, so the key from the arguments is replayed once per
     * fragment instance and not again when the view is recreated.
     */
    private var keyHandled = false

    /**
     * Set from the arguments in onCreate and consumed by compareAndSet, so the requested actions
     * menu opens at most once however often onResume runs.
     */
    private var openSettingsPending = AtomicBoolean(false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The casts throw ClassCastException if the host is not a BaseActivity or its component is
        // not an AppComponent.
        val app = (context as BaseActivity).component() as AppComponent
        globalViewModelFactory = app.globalViewModelFactoryProvider.get()
        imageLoader = app.imageLoader()
        stringProvider = app.stringProvider()
        userProvider = app.userProviderProvider.get()
        adManager = app.adManagerProvider.get()
        appLauncher = app.appLauncher()
        userCapabilitiesControllerProvider = app.userCapabilitiesControllerProviderProvider.get()
        analyticsManager = app.analyticsManagerProvider.get()
        logger = app.loggerProvider.get()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null arguments make the comparison false, and a missing key reads as false from
        // getBoolean, so the menu opens only when the flag was explicitly true.
        openSettingsPending.set(arguments?.getBoolean("key_open_settings") == true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_piloto, container, false)

        // Fails with the resource name of the first child view missing from the layout
        fun <T : View> findRequired(parent: View, id: Int): T =
            ViewBindings.findChildViewById(parent, id)
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Outer views are looked up from the root, while the overlay's children are looked up from
        // pilotoView, so each search is limited to the right subtree.
        val carrierLogoIV = findRequired<ImageView>(view, R.id.carrierLogoIV)
        val dialNumberTV = findRequired<TextView>(view, R.id.dialNumberTV)
        val dialWrapperLL = findRequired<LinearLayout>(view, R.id.dialWrapperLL)
        // The cast requires the layout's root to be a FrameLayout and throws ClassCastException
        // otherwise.
        val root = view as FrameLayout
        val pilotoView = findRequired<ConstraintLayout>(view, R.id.pilotoView)
        val buttonsDockLL = findRequired<LinearLayout>(pilotoView, R.id.buttonsDockLL)
        val channelInfoIconsWrapper = findRequired<ChannelInfoIconsWrapper>(pilotoView, R.id.channelInfoIconsWrapper)
        val channelLogoC = findRequired<ImageView>(pilotoView, R.id.channelLogoC)
        val channelNameTV = findRequired<TextView>(pilotoView, R.id.channelNameTV)
        val currentShowTV = findRequired<TextView>(pilotoView, R.id.currentShowTV)
        val endTimeTV = findRequired<TextView>(pilotoView, R.id.endTimeTV)
        val eventInfoIconWrapper = findRequired<EventInfoIconWrapper>(pilotoView, R.id.eventInfoIconWrapper)
        // The guidelines are only checked for presence, and their results are discarded.
        findRequired<Guideline>(pilotoView, R.id.leftGuideline)
        val longPressInfoTV = findRequired<TextView>(pilotoView, R.id.longPressInfoTV)
        val nextEpisodeGuideBtn = findRequired<NextEpisodeButton>(pilotoView, R.id.nextEpisodeGuideBtn)
        findRequired<Guideline>(pilotoView, R.id.rightCenterGuideline)
        findRequired<Guideline>(pilotoView, R.id.rightGuideline)
        val seasonGuideBtn = findRequired<AppCompatButton>(pilotoView, R.id.seasonGuideBtn)
        val seekBar = findRequired<SeekBar>(pilotoView, R.id.seekBar)
        val startTimeTV = findRequired<TextView>(pilotoView, R.id.startTimeTV)
        val trickmodesSpeedTV = findRequired<TextView>(pilotoView, R.id.trickmodesSpeedTV)
        val visualPlaybackStatusIV = findRequired<ImageView>(pilotoView, R.id.visualPlaybackStatusIV)
        // The PilotoBinding constructor is positional, so this argument order must match it, and
        // swapping two views of the same type would still compile.
        val pilotoBinding = PilotoBinding(
            buttonsDockLL, channelInfoIconsWrapper, channelLogoC, channelNameTV, currentShowTV, endTimeTV,
            eventInfoIconWrapper, longPressInfoTV, nextEpisodeGuideBtn, seasonGuideBtn, seekBar, startTimeTV,
            trickmodesSpeedTV, visualPlaybackStatusIV
        )
        val posterIV = findRequired<ImageView>(view, R.id.posterIV)
        val recordingCurrentEventIV = findRequired<ImageView>(view, R.id.recordingCurrentEventIV)
        // root fills both the binding's root and its container slot, and after this the fragment
        // reaches every view only through binding.
        binding = FragmentPilotoBinding(root, carrierLogoIV, dialNumberTV, dialWrapperLL, root, pilotoBinding, posterIV, recordingCurrentEventIV)
        return root
    }

    // -----------------------------------------------------------------------------------------
    // FRAGMENT LIFECYCLE
    // -----------------------------------------------------------------------------------------

    override fun onDestroyView() {
        // Cancels the close timer first, so no pending close outlives the view it would close.
        clearClosePiloto()
        logger.logEvent(Logger.UserProperty.PilotoActiveProperty(false))

        super.onDestroyView()
        // Cleared after super, so any later !! access throws a NullPointerException instead of
        // touching a discarded view hierarchy.
        binding = null
    }

    override fun onPause() {
        pilotoViewModel.playbackManager.player?.resume()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Opens the actions menu requested through the arguments only once the fragment is
        // resumed.
        resumeActionsIfPending()
    }

    fun resumeActionsIfPending() {
        // compareAndSet atomically turns true into false, so a second call, from here or from
        // outside, finds false and does nothing.
        if (openSettingsPending.compareAndSet(true, false)) {
            showEventActions()
        }
    }

    override fun onStop() {
        // Drops any pending close while the fragment is not visible.
        clearClosePiloto()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The options button is only added on this device model
        val buttonsDock = binding!!.pilotoView.buttonsDockLL
        optionsButton = ActionsButton(requireContext())
        if (Build.DEVICE == "HPA12_8GB") {
            buttonsDock.addView(optionsButton)
        }

        // Sets equal horizontal padding of spacing_tiny on both ends and zeroes the top and
        // bottom.
        binding!!.pilotoView.seekBar.setPadding(requireContext().resources.getDimensionPixelSize(R.dimen.spacing_tiny), 0, requireContext().resources.getDimensionPixelSize(R.dimen.spacing_tiny), 0)
        // The resource is parsed as HTML so its markup renders as styled text.
        binding!!.pilotoView.longPressInfoTV.text = Html.fromHtml(getString(R.string.info_longpress), Html.FROM_HTML_MODE_LEGACY)

        // Scoped to the fragment, not to the view, so the same instance survives view recreation,
        // and the listener is set again each time.
        pilotoViewModel = ViewModelProvider(this, globalViewModelFactory).get(PilotoViewModel::class.java)
        pilotoViewModel.listener = this

        // Each emission replaces the click listener, so the button always plays the latest next
        // episode, and a null value hides it.
        pilotoViewModel.nextEpisode.observe(viewLifecycleOwner) { nextEpisode ->
            binding!!.pilotoView.nextEpisodeGuideBtn.visibility = if (nextEpisode != null) View.VISIBLE else View.GONE
            binding!!.pilotoView.nextEpisodeGuideBtn.setOnClickListener { nextEpisode?.let { playNextEpisode(it) } }
        }
        // Only the inactive state hides the status icon, and every other state shows it.
        pilotoViewModel.playbackState.observe(viewLifecycleOwner) { playbackState ->
            binding!!.pilotoView.visualPlaybackStatusIV.visibility =
                if (playbackState == PlaybackState.InactivePlaybackState) View.GONE else View.VISIBLE
        }
        // The channel icons are refreshed from currentChannel() at the moment the name arrives,
        // not from the name value itself.
        pilotoViewModel.channelName.observe(viewLifecycleOwner) { channelName ->
            binding!!.pilotoView.channelNameTV.text = channelName
            ChannelInfoObserver(this).invoke(pilotoViewModel.currentChannel())
        }
        // A null event hides the title and the event icons before the event observer runs.
        pilotoViewModel.currentEvent.observe(viewLifecycleOwner) { currentEvent ->
            setEventInfoHidden(currentEvent == null)
            EventInfoObserver(this).invoke(currentEvent)
        }
        pilotoViewModel.dialedNumber.observe(viewLifecycleOwner) { number ->
            ChannelNumberObserver(this).invoke(number)
        }
        pilotoViewModel.isRecording.observe(viewLifecycleOwner) { recording ->
            setRecordingIconVisible(recording)
        }
        // Only true opens the menu, and false emissions are ignored.
        pilotoViewModel.openActions.observe(viewLifecycleOwner) { show ->
            if (show) showEventActions()
        }
        pilotoViewModel.playStateUpdate.observe(viewLifecycleOwner) { update ->
            PlaybackStateListener(this).invoke(update)
        }
        pilotoViewModel.isBuffering.observe(viewLifecycleOwner) { buffering ->
            ToggleObserver(this).invoke(buffering)
        }
        pilotoViewModel.overlayState.observe(viewLifecycleOwner) { state ->
            NextEpisodeUiListener(this).invoke(state)
        }
        // The carrier logo is set once from the current user at view creation and is not observed
        // afterwards.
        CarrierLogoObserver(this).invoke(userProvider.user.carrier)
        binding!!.pilotoView.currentShowTV.setOnClickListener { openSelectedEventDetails() }

        // Also fragment-scoped, and handed to the presenter that drives the actions menus.
        val eventActionsViewModel = ViewModelProvider(this, globalViewModelFactory)[ShowsViewModel::class.java]
        // The timeshift flag is captured once here, whereas showEventActions builds a fresh
        // Location.Player on each call.
        eventActionsManager = EventActionsFragmentPresenter(
            fragment = this,
            fm = parentFragmentManager,
            viewModel = eventActionsViewModel,
            currentLocation = Location.Player(pilotoViewModel.playbackManager.isTimeshifted()),
            logger = logger,
            viewModelFactory = userCapabilitiesControllerProvider,
            stringProvider = stringProvider,
            userProvider = userProvider,
            adManager = adManager,
            appLauncher = appLauncher,
            requestCode = R.id.playerOverlayFL,
            analytics = analyticsManager
        )

        pilotoViewModel.observeUpdates()

        // While a number is being dialled or the channel is switching, the dial is refilled from
        // the switcher, so a recreated overlay still shows the digits typed so far.
        if (pilotoViewModel.playbackManager.isDialing() || pilotoViewModel.playbackManager.isSwitching()) {
            pilotoViewModel.dialedNumber.postValue(pilotoViewModel.playbackManager.channelSwitcher.dialedNumber)
        }

        // postValue delivers later on the main thread, so these initial values reach the observers
        // only after onViewCreated returns.
        pilotoViewModel.channelName.postValue(pilotoViewModel.playbackManager.currentChannelName())
        val event: Event? = pilotoViewModel.playbackManager.currentEvent()
        // updateEvent runs only for a non-null event, but currentEvent is posted either way, so a
        // null value still hides the event info.
        event?.let { pilotoViewModel.updateEvent(it) }
        pilotoViewModel.currentEvent.postValue(event)
        // With no player the state falls back to inactive, which hides the status icon.
        pilotoViewModel.playbackState.postValue(pilotoViewModel.playbackManager.player?.getState() ?: PlaybackState.InactivePlaybackState)
        // A missing key reads as 0 and null arguments give -1, and only positive numbers reach the
        // dial, so the digit 0 cannot arrive this way; for example, 5 calls handleNumberKey(5).
        val numberPressed = arguments?.getInt("key_number_pressed") ?: -1
        if (numberPressed > 0) handleNumberKey(numberPressed)
        arguments?.let {
            // A missing keycode reads as 0, which matches no branch in onKeyUp, so the replay then
            // does nothing.
            val keyCode = it.getInt("key_keycode")
            if (!keyHandled) {
                // The key is replayed with a null KeyEvent, which onKeyUp never reads.
                onKeyUp(keyCode, null)
                keyHandled = true
            }
        }
        logger.logEvent(Logger.UserProperty.PilotoActiveProperty(true))
        // Handing the close timing to the view model is the last setup step.
        postponeClosePiloto()
    }

    // -----------------------------------------------------------------------------------------
    // KEY HANDLING
    // -----------------------------------------------------------------------------------------

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Every matched key returns true even when there is no current event, so the key is
        // consumed either way, while unmatched keys return false for the caller to handle.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_RECORD, 183 -> {
                // The event is read fresh from the playback manager rather than from the LiveData.
                val currentEvent = getCurrentEvent()
                if (currentEvent != null) {
                    eventActionsManager.record(currentEvent)
                }
                return true
            }
            184 -> {
                val currentEvent = getCurrentEvent()
                if (currentEvent != null) {
                    // This key dispatches ShowDetails through the presenter's delegate, whereas
                    // the next key calls showDetails directly.
                    eventActionsManager.delegate.dispatch(ShowsViewModel.Action.ShowDetails(currentEvent))
                }
                return true
            }
            185 -> {
                val currentEvent = getCurrentEvent()
                if (currentEvent != null) {
                    eventActionsManager.showDetails(currentEvent)
                }
                return true
            }
            186 -> {
                showEventActions()
                return true
            }
            // The remote's subtitle and audio keys open the choice of tracks.
            KeyEvent.KEYCODE_CAPTIONS, KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK -> {
                // release() opens track selection over the player and does not free anything here.
                release()
                return true
            }
        }
        return false
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Actions open unless the channel is a PlatformChannel, but true is returned in
                // both cases, so the long press is always consumed.
                if (pilotoViewModel.currentChannel() !is PlatformChannel) showEventActions()
                return true
            }
        }

        return false
    }

    fun areGuideButtonsFocused(): Boolean {
        // Returns true when either guide button holds focus, without checking whether it is
        // visible.
        for (buttonsGuide in setOf(binding!!.pilotoView.nextEpisodeGuideBtn, binding!!.pilotoView.seasonGuideBtn)) {
            if (buttonsGuide.isFocused) return true
        }
        return false
    }

    fun handleNumberKey(number: Int) {
        // The close is postponed before the range check, so even a negative number such as -1
        // keeps the overlay open and then returns.
        postponeClosePiloto()
        if (number < 0) return
        pilotoViewModel.playbackManager.channelSwitcher.numberInput.processNumber(number)
        // The dial shows the number typed so far.
        pilotoViewModel.dialedNumber.postValue(pilotoViewModel.playbackManager.channelSwitcher.dialedNumber)
    }

    // -----------------------------------------------------------------------------------------
    // UI UPDATES
    // -----------------------------------------------------------------------------------------

    internal fun playNextEpisode(nextEpisode: Event) {
        // Both guide buttons fade out and become GONE when their animation ends, while playback
        // starts at once without waiting for the animations.
        binding!!.pilotoView.nextEpisodeGuideBtn.animateVisibility(false, onEnd = {
            binding!!.pilotoView.nextEpisodeGuideBtn.visibility = View.GONE
        })
        binding!!.pilotoView.seasonGuideBtn.animateVisibility(false, onEnd = {
            binding!!.pilotoView.seasonGuideBtn.visibility = View.GONE
        })
        pilotoViewModel.playbackManager.play(nextEpisode, false, Location.Player(false))
    }

    fun setRecordingIconVisible(visible: Boolean) {
        val recordingIcon: View? = binding!!.recordingCurrentEventIV
        // The fade runs only while the fragment is visible, and a change requested while hidden is
        // dropped rather than queued.
        if (isVisible && recordingIcon != null) {
            recordingIcon.animate().alpha(if (visible) 1f else 0f).start()
        }
    }

    fun animateInfoIn(startTimeTranslationX: Int = 0, endTimeTranslationX: Int = 0, longPressTranslationX: Int = 0, startTime: String? = null, endTime: String? = null, trickmodesSpeed: String? = null) {
        // Each text is set in its animation's start action, so it changes as the fade begins, and
        // defaults of 0 and null reset the offsets and clear the texts.
        binding!!.pilotoView.startTimeTV.animate().alpha(1f).withStartAction { binding!!.pilotoView.startTimeTV.text = startTime }.start()
        binding!!.pilotoView.endTimeTV.animate().alpha(1f).withStartAction { binding!!.pilotoView.endTimeTV.text = endTime }.start()
        // The seekbar's start action also shifts the three labels horizontally and sets the
        // trick-mode speed text.
        binding!!.pilotoView.seekBar.animate().alpha(1f).withStartAction {
            binding!!.pilotoView.startTimeTV.translationX = startTimeTranslationX.toFloat()
            binding!!.pilotoView.endTimeTV.translationX = endTimeTranslationX.toFloat()
            binding!!.pilotoView.longPressInfoTV.translationX = longPressTranslationX.toFloat()
            binding!!.pilotoView.trickmodesSpeedTV.text = trickmodesSpeed
        }.start()
    }

    /**
     * Draws the timeline: the bar up to [timelineStart] of [timelineEnd], with [timelinePosition]
     * as its second mark (the live edge while timeshifted); the left label at its start, the right
     * one (and the end, when given) at its end.
     */
    @JvmName("animateTimelineIn")
    fun animateInfoIn(timelineStart: Int, timelineEnd: Int, timelinePosition: Int, leftLabel: String, rightLabel: String, endLabel: String? = null) {
        val seekBar = binding!!.pilotoView.seekBar
        // max is set before progress because a ProgressBar clamps progress to its current max;
        // with an old max of 100, a start of 1800 out of 3600 would otherwise stick at 100.
        seekBar.max = timelineEnd
        seekBar.progress = timelineStart
        seekBar.secondaryProgress = timelinePosition
        // Labels "21:00" and "22:00" produce "21:00 / 22:00", and the current speed text is passed
        // back in so it stays unchanged.
        animateInfoIn(
            startTime = leftLabel,
            endTime = if (endLabel == null) rightLabel else "$rightLabel / $endLabel",
            trickmodesSpeed = binding!!.pilotoView.trickmodesSpeedTV.text?.toString()
        )
    }

    /** The timeline without a second mark. */
    fun animateShortInfo(timelineStart: Int, timelineEnd: Int, leftLabel: String, rightLabel: String, endLabel: String? = null) =
        animateInfoIn(timelineStart = timelineStart, timelineEnd = timelineEnd, timelinePosition = timelineStart, leftLabel = leftLabel, rightLabel = rightLabel, endLabel = endLabel)

    /** Once the info has faded out: the channel and programme playing now show again. */
    fun onInfoChanged() {
        // Returns without effect once the view is gone, unlike the !! methods.
        val pilotoView = binding?.pilotoView ?: return
        // Uses value rather than postValue, so this must run on the main thread, where it takes
        // effect at once.
        pilotoViewModel.channelName.value = pilotoViewModel.playbackManager.currentChannelName()
        pilotoViewModel.currentEvent.value = getCurrentEvent()
        for (view in listOf(pilotoView.channelInfo, pilotoView.eventInfo, pilotoView.background)) view.animate().alpha(1f).start()
    }

    /** Opens the episodes of the series the programme playing belongs to; the overlay closes. */
    fun openEpisodes() {
        // Without a current event the overlay stays open; otherwise the overlay is popped first
        // and the navigation follows.
        val event = getCurrentEvent() ?: return
        popBackStack()
        eventActionsManager.delegate.navigate(ShowsViewModel.ActionEffect.ShowEpisodes(event))
    }

    /**
     * Reads the playback manager on every call instead of the currentEvent LiveData.
     */
    internal fun getCurrentEvent(): Event? = pilotoViewModel.playbackManager.currentEvent()

    // -----------------------------------------------------------------------------------------
    // EVENT ACTIONS
    // -----------------------------------------------------------------------------------------

    private fun showEventActions() {
        // Without a channel no menu opens and the close timer is left running.
        val channel = pilotoViewModel.currentChannel() ?: return
        val currentEvent = getCurrentEvent()
        // The close timer is cancelled while the menu is shown, and postponeClosePiloto is passed
        // along as its callback.
        clearClosePiloto()

        // With no event only channel actions are offered, and the same channel name view is passed
        // in both cases.
        if (currentEvent == null) {
            eventActionsManager.showChannelActions(
                channel,
                binding!!.pilotoView.channelNameTV,
                Location.Player(pilotoViewModel.playbackManager.isTimeshifted()),
                this::postponeClosePiloto
            )
        } else {
            eventActionsManager.showEventActions(
                channel,
                currentEvent,
                binding!!.pilotoView.channelNameTV,
                Location.Player(pilotoViewModel.playbackManager.isTimeshifted()),
                this::postponeClosePiloto
            )
        }
    }

    // -----------------------------------------------------------------------------------------
    // SHOW/HIDE INFO
    // -----------------------------------------------------------------------------------------

    fun setChannelInfoHidden(hidden: Boolean) {
        // INVISIBLE keeps the views' space so the layout does not shift, and this also covers the
        // dial number that lies outside pilotoView.
        val visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding!!.dialNumberTV.visibility = visibility
        binding!!.pilotoView.channelInfoIconsWrapper.visibility = visibility
        binding!!.pilotoView.channelNameTV.visibility = visibility
        binding!!.pilotoView.channelLogoC.visibility = visibility
    }

    /** The dock of the guide buttons shows while no event info does. */
    fun setGuideButtonsVisible(visible: Boolean) {
        // GONE, unlike the other visibility setters, frees the dock's space in the layout.
        binding!!.pilotoView.buttonsDockLL.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The poster behind the overlay, shown while the stream is not playing yet. */
    fun setBackgroundVisible(visible: Boolean) {
        // INVISIBLE keeps the poster's place in the layout when it is hidden.
        binding!!.posterIV.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setEventInfoHidden(hidden: Boolean) {
        val visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        binding!!.pilotoView.currentShowTV.visibility = visibility
        binding!!.pilotoView.eventInfoIconWrapper.visibility = visibility
    }

    // -----------------------------------------------------------------------------------------
    // MORE ACTIONS
    // -----------------------------------------------------------------------------------------

    internal fun clearClosePiloto() {
        logger.log("PilotoFragment", "clearClosePiloto()")
        // Disposes the timer only if it is not already disposed, and the field is cleared in every
        // case.
        pilotoViewModel.closeTimer?.takeIf { it.isDisposed.not() }?.dispose()
        pilotoViewModel.closeTimer = null
    }

    fun postponeClosePiloto() {
        // Logged at DEBUG, while clearClosePiloto logs without passing a level.
        logger.log("PilotoFragment", "postponeClosePiloto()", Logger.LogLevel.DEBUG)
        pilotoViewModel.postponeClosePiloto()
    }

    override fun release() {
        // Shows a new TrackSelectionFragment under that tag in playerOverlayFL, the same id the
        // presenter receives as its request code.
        FragmentUtils.showFragment(parentFragmentManager, R.id.playerOverlayFL, TrackSelectionFragment(null), "TrackSelectionFragment", true)
    }

    override fun popBackStack() {
        // POP_BACK_STACK_INCLUSIVE pops the entry named PilotoFragment and every entry above it,
        // and pops nothing if no entry has that name.
        parentFragmentManager.popBackStack("PilotoFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    // player.ui.ActionClickRouter's own case (the router's library half can't compile)
    /** The programme chosen in the overlay: the one it shows. */
    fun getSelectedEvent(): Event? = getCurrentEvent()

    /**
     * Opens the chosen programme's details: playback stops, the overlay closes, then the details
     * open; without a chosen programme nothing happens.
     */
    fun openSelectedEventDetails() {
        val event = getSelectedEvent() ?: return
        // When playbackControl is null the stop is skipped, but the overlay still closes and the
        // details still open.
        pilotoViewModel.playbackManager.playbackControl?.stop()
        popBackStack()
        eventActionsManager.showDetails(event)
    }

}
