/*
 * Hosts the video player screen. onAttach pulls services from the host activity's component.
 * onCreateView binds the layout by hand and registers the playback lifecycle observer.
 * onViewCreated creates playerViewModel and playerCoordinator, wires the view model's streams to
 * handlers and attaches the ad overlay and player view to the playback manager. onDestroyView
 * undoes these steps and drops binding.
 */
package com.milevo.tvapp.view.player

import analytics.AnalyticsManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.log.Logger
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeEvents
import base.BaseActivity
import base.ProgressBarHandler
import databinding.FragmentPlayerBinding
import com.milevo.player.PlayerFactory
import com.milevo.player.view.AdViewOverlay
import com.milevo.player.view.DefaultPlayerView
import com.milevo.player.view.VideoDebugView
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.player.PlayerCoordinator.Action.Clear
import app.di.AppComponent
import handlers.PlayerErrorHandler
import handlers.PlayerEventHandler
import handlers.PlayerStateHandler
import providers.UserProvider
import androidx.viewbinding.ViewBindings

class PlayerFragment : Fragment() {

	lateinit var globalViewModelFactory: GlobalViewModelFactory
	lateinit var playbackManager: PlaybackManager
	lateinit var logger: Logger
	lateinit var analyticsManager: AnalyticsManager
	lateinit var userProvider: UserProvider
	lateinit var playerFactory: PlayerFactory

	lateinit var playerViewModel: PlayerViewModel
	lateinit var playerCoordinator: PlayerCoordinator
	/**
	 * Non-null only between a successful onCreateView and onDestroyView; handlers read it with !!,
	 * which throws outside that window.
	 */
	var binding: FragmentPlayerBinding? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws ClassCastException unless the host is a BaseActivity whose component is an
		// AppComponent.
		val component = (context as BaseActivity).component() as AppComponent
		globalViewModelFactory = component.globalViewModelFactoryProvider.get()
		playbackManager = component.playbackManagerProvider.get()
		logger = component.loggerProvider.get()
		analyticsManager = component.analyticsManagerProvider.get()
		userProvider = component.userProviderProvider.get()
		playerFactory = component.playerFactoryProvider.get()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_player, container, false)
		// Binds every required view; the first missing one is reported by its resource name.
		var missingId = R.id.adViewOverlay
		val adViewOverlay = ViewBindings.findChildViewById<View>(view, R.id.adViewOverlay) as AdViewOverlay?
		if (adViewOverlay != null) {
			missingId = R.id.fingerprintContainerFL
			val fingerprintContainerFL = ViewBindings.findChildViewById<View>(view, R.id.fingerprintContainerFL) as FrameLayout?
			if (fingerprintContainerFL != null) {
				// The inflated root must itself be a FrameLayout; it is passed twice to the
				// binding.
				val root = view as FrameLayout
				missingId = R.id.playerErrorMessageTV
				val playerErrorMessageTV = ViewBindings.findChildViewById<View>(view, R.id.playerErrorMessageTV) as TextView?
				if (playerErrorMessageTV != null) {
					missingId = R.id.playerOverlayFL
					val playerOverlayFL = ViewBindings.findChildViewById<View>(view, R.id.playerOverlayFL) as FrameLayout?
					if (playerOverlayFL != null) {
						missingId = R.id.playerView
						val playerView = ViewBindings.findChildViewById<View>(view, R.id.playerView) as DefaultPlayerView?
						if (playerView != null) {
							missingId = R.id.progressBar
							val progressBar = ViewBindings.findChildViewById<View>(view, R.id.progressBar) as ProgressBar?
							if (progressBar != null) {
								missingId = R.id.videoDebugTV
								val videoDebugTV = ViewBindings.findChildViewById<View>(view, R.id.videoDebugTV) as VideoDebugView?
								if (videoDebugTV != null) {
									binding = FragmentPlayerBinding(
										root, adViewOverlay, fingerprintContainerFL, root, playerErrorMessageTV,
										playerOverlayFL, playerView, progressBar, videoDebugTV
									)
									// Registered on the fragment lifecycle, not the view
									// lifecycle, and removed in onDestroyView, so each created
									// view adds one registration and removes it again.
									lifecycle.addObserver(playbackManager.lifecycleObserver)
									return binding!!.rootView
								}
							}
						}
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onDestroyView() {
		// The ad session link and playback are released before the observer is removed, and
		// binding is cleared last, after super.
		playerFactory.adSession = null
		playbackManager.release()
		lifecycle.removeObserver(playbackManager.lifecycleObserver)
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Scoped to the fragment, so the view model outlives a view recreation, while the
		// observers below stop with each viewLifecycleOwner.
		playerViewModel = ViewModelProvider(this, globalViewModelFactory).get(PlayerViewModel::class.java)

		val progressBar = binding!!.progressBar
		playerViewModel.loadingState.observeEvents(viewLifecycleOwner, ProgressBarHandler(progressBar))
		playerViewModel.playerState.observeEvents(viewLifecycleOwner, PlayerStateHandler(this))
		playerViewModel.playerError.observeEvents(viewLifecycleOwner, PlayerErrorHandler(this))
		playerViewModel.playerEvents.observe(viewLifecycleOwner, PlayerEventHandler(this))
		playerViewModel.fingerprintState.observeEvents(viewLifecycleOwner, FingerprintEventHandler(this))

		// The coordinator exists only from here on; clearUi and the lambdas that dispatch through
		// it throw UninitializedPropertyAccessException if called earlier.
		playerCoordinator = PlayerCoordinator(this, childFragmentManager, playbackManager, logger, analyticsManager)

		// The view model serves as the factory's ad session until onDestroyView sets it back to
		// null.
		playerFactory.adSession = playerViewModel
		playbackManager.attachView(binding!!.adViewOverlay)
		playbackManager.attachView(binding!!.playerView)

	}

	fun clearUi(
		openPiloto: Boolean,
		number: Int,
		dismissPIN: Boolean
	) {
		// The flags are logged before dispatch, so they appear in the log even if the dispatch
		// fails.
		logger.log("PlayerFragment", "clearUi(openPiloto = $openPiloto, number: $number, dismissPIN: $dismissPIN)")

		playerCoordinator.dispatch(Clear(openPiloto, dismissPIN, number))
	}

	val helpUrl: String
		get() {
			// Falls back to a fixed default page when the remote config has no help URL.
			return playerViewModel.remoteConfig.getConfig().getHelpUrl() ?: "https://www.streamco.example/preguntas_frecuentes"
		}

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
