/*
 * Plays one video ad. On start it asks the AdManager for an ad tag, using the section tag from its
 * arguments. It then builds an ExoPlayer with an IMA ads loader that plays the tag's ads over a
 * bundled local video on the layout's SurfaceView. The player is released when the fragment stops,
 * when the ad request or playback fails, or when the IMA release callback asks for it. The
 * listener hears only the first release after it is set, as an error or a completion, because
 * releasePlayer then clears it.
 */
package app.home.sections

import ads.AdSourceCallbacks
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.util.EventLogger
import ads.AdManager
import app.log.Logger
import app.databinding.FragmentSingleBinding
import com.milevo.tivify.app.tv.R
import app.di.AppComponent
import base.BaseActivity
import androidx.viewbinding.ViewBindings as ViewUtils
import java.io.Serializable
import java.util.Date

internal class SingleAdFragment : Fragment() {

    /**
     * Created on first use inside the success callback, where requireContext is valid; later
     * players built by this fragment reuse the same selector.
     */
    private val trackSelectorLazy = lazy {
        DefaultTrackSelector(requireContext())
    }

    lateinit var adManager: AdManager

    lateinit var logger: Logger

    internal var _binding: FragmentSingleBinding? = null

    internal var player: ExoPlayer? = null
    internal var adPlayer: ImaAdsLoader? = null

    /**
     * Notified by the next release and then cleared, so it must be set again to hear about a later
     * ad.
     */
    var listener: Listener? = null

    //region lifecycle
    override fun onAttach(
        context: Context,
    ) {
        super.onAttach(context)

        // The host context must be a BaseActivity whose component is the AppComponent, or this
        // cast throws.
        val component = (context as BaseActivity).component() as AppComponent
        adManager = component.adManagerProvider.get()
        logger = component.loggerProvider.get()

        // Above the API threshold the ad manager is registered with this fragment; below it,
        // onStart and onStop call setStarted themselves instead.
        if (useAdapterLifecycle) {
            adManager.registerLifecycle(this)
        }
    }

    /**
     * True only above Android 9 (API 28). It is initialized at construction, so it is already set
     * when onAttach reads it.
     */
    private val useAdapterLifecycle: Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

    /**
     * Can run more than once, because player is null-checked and cleared here. Since listener is
     * cleared at the end, only the first call after it is set notifies anyone.
     */
    fun releasePlayer(isErrored: Boolean) {
        logger.log(
            tag = "SingleAdFragment",
            message = "release() called ${Date()}",
            level = Logger.LogLevel.INFO,
        )
        player?.release()
        player = null
        adPlayer?.release()
        // isErrored picks the callback: true reports onAdError and false reports onAdCompleted.
        // onStop passes false, so a stop with no earlier failure counts as completed.
        if (isErrored) {
            listener?.onAdError()
        } else listener?.onAdCompleted()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val itemView = inflater.inflate(
            R.layout.fragment_single,
            container,
            false,
        )

        // id reported when a required child view is missing
        var missingId = R.id.adContainerViewLL
        // Views are bound by hand, and missingId is updated before each lookup so the exception
        // names the first view not found; e.g. a missing surface reports playerViewSV.
        val adContainerView = ViewUtils.findChildViewById(itemView, R.id.adContainerViewLL) as LinearLayoutCompat?
        if (adContainerView != null) {
            missingId = R.id.playerViewSV
            val playerView = ViewUtils.findChildViewById(itemView, R.id.playerViewSV) as SurfaceView?
            if (playerView != null) {
                // The inflated root is assumed to be a FrameLayout and fills two slots of the
                // binding.
                val rootLayout = itemView as FrameLayout
                val sponsoredByView = ViewUtils.findChildViewById(itemView, R.id.sponsoredByTV) as AppCompatTextView?
                if (sponsoredByView != null) {
                    _binding = FragmentSingleBinding(rootLayout, adContainerView, playerView, rootLayout, sponsoredByView)
                    return rootLayout
                }
                missingId = R.id.sponsoredByTV
            }
        }
        // Reached only when a lookup failed; the exception aborts view creation.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Below the API threshold the manager is told about the start directly; see onAttach.
        if (!useAdapterLifecycle) {
            adManager.setStarted(true)
        }

        // The section tag argument is required, and a missing one throws here.
        val requestId = requireArguments().getString(
            KEY_SECTION_TAG,
        )!!

        // On success, the callback builds the IMA loader with 5-second timeouts and wires its
        // callbacks to this fragment. It builds an ExoPlayer whose media source uses that loader,
        // attaches it to playerViewSV, and plays the bundled raw video with the tag as ads
        // configuration. On failure it logs the error and releases as errored.
        val request = AdManager.Request.ByTag(
            requestId,
            successCallback = { adTag ->
                adPlayer = ImaAdsLoader.Builder(requireContext())
                    .setAdPreloadTimeoutMs(5000L)
                    .setVastLoadTimeoutMs(5000)
                    .setMediaLoadTimeoutMs(5000)
                    .setVideoAdPlayerCallback(
                        AdSourceCallbacks(
                            AdFinishedCallback(this@SingleAdFragment),
                            AdReleaseCallback(
                                this@SingleAdFragment,
                            ),
                        ),
                    )
                    .setAdEventListener(AdCompletedHandler(this@SingleAdFragment))
                    .setAdErrorListener(AdErrorHandler(this@SingleAdFragment))
                    .build()
                val factory = ExoPlayer.Builder(requireContext())
                    .setTrackSelector(trackSelectorLazy.value)
                val a1 = DefaultMediaSourceFactory(requireContext())
                a1.setLocalAdInsertionComponents(
                    AdsLoaderProvider(this@SingleAdFragment),
                    AdsLoaderProvider(this@SingleAdFragment),
                )
                factory.setMediaSourceFactory(a1)

                val newPlayer = factory.build()
                newPlayer.addAnalyticsListener(EventLogger())
                newPlayer.setVideoSurfaceView(_binding!!.playerViewSV as SurfaceView)
                newPlayer.addListener(PlayerErrorListener())

                val mediaItem = MediaItem.Builder()
                    .setUri(
                        RawResourceDataSource.buildRawResourceUri(
                            R.raw.output,
                        ),
                    )
                    .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adTag)).build())
                    .build()
                newPlayer.setMediaItem(mediaItem)
                adPlayer?.setPlayer(newPlayer)
                newPlayer.playWhenReady = true
                newPlayer.prepare()
                player = newPlayer
            },
            errorCallback = { error ->
                logger.log(
                    "SingleAdFragment",
                    "onAdUrlLoadError: $error",
                )
                releasePlayer(true)
            },
        )

        // An ad is requested on every start. player stays null until the success callback runs,
        // and onStop releases whatever was built.
        adManager.requestAd(request)
    }

    override fun onStop() {
        super.onStop()

        // Releases before setStarted(false), reporting completion to the listener unless an
        // earlier failure already released and cleared it.
        releasePlayer(false)

        if (!useAdapterLifecycle) {
            adManager.setStarted(false)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        view.requestFocus()
        super.onViewCreated(view, savedInstanceState)

        (_binding!!.sponsoredByTV as AppCompatTextView).visibility =
            if (requireArguments().getString(KEY_SECTION_TAG) == "startApp") {
                View.INVISIBLE
            } else View.VISIBLE
    }
    //endregion

    interface Listener : Serializable {

        /**
         * Called when releasePlayer gets true, e.g. on a failed ad request, a player error or the
         * IMA release callback.
         */
        fun onAdError()

        /**
         * Called when releasePlayer gets false, as in onStop.
         */
        fun onAdCompleted()
    }

    companion object {
        /**
         * Argument key for the ad request tag, which also decides whether the sponsored label
         * shows.
         */
        const val KEY_SECTION_TAG = "key_section_tag"
    }

    /**
     * Any playback error ends the ad as errored, releasing the player and the ads loader.
     */
    private inner class PlayerErrorListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            releasePlayer(true)
        }
    }
}
