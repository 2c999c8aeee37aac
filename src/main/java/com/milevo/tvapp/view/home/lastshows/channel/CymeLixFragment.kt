/*
 * Shows the shows of one channel as browse rows inside a host section, or an empty-state message
 * when there are none. The channel id and guide flag travel in the arguments set by create and are
 * read in onCreate, while dependencies are pulled from the activity's component in onAttach; both
 * must run before onViewCreated builds the view model. onViewCreated observes state through
 * RowsBuilder and error events through ErrorHandler, binds the progress bar, and starts a load
 * only when the view model has no content. The error text added by addErrorView is removed in
 * onStop.
 */
package com.milevo.tvapp.view.home.lastshows.channel

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackManager
import java.text.SimpleDateFormat
import java.util.Locale
import app.tasks.MiscActionRunnable
import utils.DeviceUtils
import app.home.sections.ChildSection
import app.home.sections.HostFragment
import app.home.sections.MainRowsFragment
import base.BaseActivity
import base.ProgressBarManagerHelper as BrowseHelper
import app.actions.Location
import cymelix.CymeLixViewModel
import cymelix.ChannelShowsSource
import cymelix.ErrorDisplayFunction
import cymelix.ErrorHandler
import cymelix.LoadingStarter
import cymelix.RowsBuilder
import cymelix.StateMapper
import cymelix.ValueSetterFunction
import app.di.AppComponent
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.viewmodel.observeEvents

class CymeLixFragment : MainRowsFragment(), ChildSection {
	companion object Factory {
		@Keep
		const val TAG = "CymeLixFragment"

		/**
		 * Creates a full-size centered message, choosing the guide or see-everything text by
		 * channelGuide, tells a HostFragment parent that this child is empty, then adds the
		 * message to rowsContainer. Each call replaces errorTextView, so onStop removes only the
		 * latest one.
		 */
		fun addErrorView(fragment: CymeLixFragment) {
			fragment.errorTextView = TextView(fragment.context, null, 0, R.style.TvText_Large).also {
				it.layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT
				)
				it.gravity = Gravity.CENTER
				it.text = it.context.getString(if (fragment.channelGuide) R.string.channel_guide_empty_error_message else R.string.see_everything_empty_error_message)
			}
			val parent = fragment.parentFragment
			if (parent is HostFragment) parent.onChildEmpty()
			fragment.rowsContainer.addView(fragment.errorTextView)
		}

		/**
		 * The argument keys set here must match the ones read back in onCreate.
		 */
		fun create(channelId: String, isGuide: Boolean) = CymeLixFragment().apply {
			arguments = bundleOf("channel_key" to channelId, "channel_guide" to isGuide)
		}
	}

	private lateinit var channelViewModel: CymeLixViewModel
	private lateinit var channelId: String
	/**
	 * Set from the channel_guide argument in onCreate; it picks the empty message and is passed to
	 * ChannelShowsSource when loading.
	 */
	var channelGuide = false
	private lateinit var errorTextView: TextView
	private val location = Location.Channel

	/**
	 * Parses a yyyy-MM-dd string and returns the weekday name plus two-digit day with its first
	 * letter uppercased, all in the default locale; null input, unparsable input or any other
	 * exception yields an empty string.
	 */
	fun formatDayHeader(dateIn: String?): String {
		return try {
			val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateIn!!)
				?: throw IllegalStateException("Invalid date format")
			val comingDay = SimpleDateFormat("EEEE dd", Locale.getDefault()).format(date)
			comingDay.substring(0, 1).uppercase(Locale.getDefault()) + comingDay.substring(1)
		} catch (ignore: Exception) {
			""
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Attaching to an activity that is not a BaseActivity, or whose component is not an
		// AppComponent, throws ClassCastException.
		context as BaseActivity
		with(context.component() as AppComponent) {
			globalViewModelFactory = globalViewModelFactoryProvider.get()
			val playbackManager: PlaybackManager = playbackManagerProvider.get()
			logger = loggerProvider.get()
			this@CymeLixFragment.stringProvider = provideStringProvider()
			userProvider = userProviderProvider.get()
			adManager = adManagerProvider.get()
			appLauncher = appLauncher()
			userCapabilitiesControllerProvider = userCapabilitiesControllerProviderProvider.get()
			progressBarManager = progressBarManagerProvider.get()
			contentRepository = provideContentRepository()
			analyticsManager = analyticsManagerProvider.get()
			leanbackCardPresenterProvider = provideLeanbackCardPresenterProvider()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// channel_key is required and a missing value throws IllegalStateException; channel_guide
		// falls back to false when absent.
		channelId = arguments!!.getString("channel_key")
			?: throw IllegalStateException("missing argument of class ${String::class.java}")
		channelGuide = arguments!!.getBoolean("channel_guide")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Hides the progress bar so it is not left showing once this fragment's view is gone.
		progressBarManager.hide()
	}

	override fun onStop() {
		// The guard avoids reading the lateinit field before addErrorView has set it, and
		// indexOfChild returning -1 means the message is not in the container.
		if (::errorTextView.isInitialized) {
			if (rowsContainer.indexOfChild(errorTextView) != -1)
				rowsContainer.removeView(errorTextView)
		}
		super.onStop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The view model is scoped to this fragment, so it outlives view recreation and keeps its
		// content across it.
		channelViewModel = ViewModelProvider(this, globalViewModelFactory).get(CymeLixViewModel::class.java)
		channelViewModel.state.observe(viewLifecycleOwner, RowsBuilder(this))
		observeEvents(channelViewModel.errorEvents, viewLifecycleOwner, ErrorHandler(this))
		BrowseHelper.attachProgressBar(progressBarManager, requireActivity())
		BrowseHelper.bindProgressBar(progressBarManager, this, channelViewModel)
		// A view restored from saved state starts a load here only when its content is empty.
		if (savedInstanceState == null || channelViewModel.content.value == null) {
			val viewModel = channelViewModel
			// loads the channel only once per view model
			if (viewModel.content.value == null) {
				// Loads the channel, switches to its shows through ChannelShowsSource, maps the
				// result to a state with StateMapper, applies the view model's schedulers, marks
				// loading on subscribe, and runs MiscActionRunnable after success, error or
				// disposal.
				val channel = viewModel.channelRepository.loadChannel(channelId)
				val channelShows = channel.flatMap(ChannelShowsSource(channelGuide, viewModel, channelId))
				val scheduled = DeviceUtils.applyResultScheduler(channelShows.map(StateMapper), viewModel.schedulerProvider)
				val loading = scheduled.doOnSubscribe(LoadingStarter(viewModel)).doFinally(MiscActionRunnable(viewModel, 13))
				// subscribeBy takes the error handler first, here ErrorDisplayFunction; the
				// disposable is kept by the view model rather than by this fragment.
				viewModel.addDisposable(
					loading.subscribeBy(ErrorDisplayFunction(viewModel), ValueSetterFunction(viewModel.content))
				)
			}
		}
		// Requests focus on the fragment's root view once observers and loading are set up.
		view.requestFocus()
	}

	/**
	 * Answers from the view model's loaded flag, not from the rows adapter's contents.
	 */
	override fun hasItems() = channelViewModel.isLoaded()
	override fun getRowsAdapter() = browseFrameAdapter()
	override fun currentLocation() = location
	override fun getSectionTag() = "channels"
}
