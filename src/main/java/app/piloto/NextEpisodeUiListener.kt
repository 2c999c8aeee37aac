/*
 * Maps playback UI states onto the piloto overlay. Hidden fades the channel info, event info and
 * background out over 120 ms each, then notifies the fragment. Info and Timeline animate the
 * overlay in with wall-clock hour labels. Duration shows duration-based labels and, when the VOD
 * control has a next event, offers next-episode and episodes buttons; without one, both buttons
 * are removed. Any other state is ignored.
 */
package app.piloto

import android.view.View
import app.playback2.VodPlaybackControl
import app.util.CommonUtils
import animation.animateVisibility
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackState

internal class NextEpisodeUiListener(private val owner: PilotoFragment) : (PlaybackState) -> Unit {
    override fun invoke(state: PlaybackState) {
        when (state) {
            is PlaybackState.Hidden -> {
                owner.binding!!.pilotoView.channelInfo.animate()
                    .setDuration(120)
                    .alpha(0f)
                    .start()
                owner.binding!!.pilotoView.eventInfo.animate()
                    .setDuration(120)
                    .alpha(0f)
                    .start()

                owner.binding!!.pilotoView.background.animate()
                    .setDuration(120)
                    .alpha(0f)
                    .withEndAction {
                        // Only the background fade carries the end action, so onInfoChanged runs
                        // once per Hidden state, when that fade finishes.
                        owner.onInfoChanged()
                    }
                    .start()
            }
            is PlaybackState.Info -> {
                // Info is the short variant with no timeline position, unlike Timeline below. The
                // labels show the start, current position and end as hours.
                owner.animateShortInfo(
                    timelineStart = state.first.toInt(),
                    timelineEnd = state.second.toInt(),
                    leftLabel = CommonUtils.formatHour(owner.requireContext(), state.startTime),
                    rightLabel = CommonUtils.formatHour(owner.requireContext(), state.timePosition),
                    endLabel = CommonUtils.formatHour(owner.requireContext(), state.endTime),
                )
            }
            is PlaybackState.Timeline -> {
                owner.animateInfoIn(
                    timelineStart = state.first.toInt(),
                    timelineEnd = state.second.toInt(),
                    timelinePosition = state.third.toInt(),
                    leftLabel = CommonUtils.formatHour(owner.requireContext(), state.startTime),
                    rightLabel = CommonUtils.formatHour(owner.requireContext(), state.timePosition),
                    endLabel = CommonUtils.formatHour(owner.requireContext(), state.endTime),
                )
            }
            is PlaybackState.Duration -> {
                owner.animateShortInfo(
                    timelineStart = state.position.toInt(),
                    timelineEnd = state.duration.toInt(),
                    leftLabel = CommonUtils.formatDuration(owner.requireContext(), state.duration),
                    rightLabel = CommonUtils.formatDuration(owner.requireContext(), state.position),
                )

                // Only a VodPlaybackControl can supply a next event. Any other control type gives
                // null here, which takes the else branch and hides both buttons.
                val playbackControl = owner.pilotoViewModel.playbackManager.playbackControl as? VodPlaybackControl
                val nextEvent = playbackControl?.currentNextEvent

                if (nextEvent != null) {
                    owner.clearClosePiloto()

                    // Setup runs only while the next-episode button is not yet visible. A later
                    // Duration update with the button already shown does not rebind labels,
                    // listeners or focus.
                    if (owner.binding!!.pilotoView.nextEpisodeGuideBtn.visibility != View.VISIBLE) {
                        owner.binding!!.pilotoView.nextEpisodeGuideBtn.apply {
                            animateVisibility(true, ShowButtonAction(this))
                            // Season and episode numbers are passed to the format as strings.
                            binding.labelTV.text = owner.stringProvider.format(
                                R.string.next_episode_ui_autoplay_btn,
                                nextEvent.seasonNumber.toString(),
                                nextEvent.episodeNumber.toString()
                            )
                            setOnClickListener {
                                owner.playNextEpisode(nextEvent)
                            }
                            // The same next event is played either on click or when the button's
                            // animation-end action fires, whichever comes first.
                            onButtonAnimationEndsAction = {
                                owner.playNextEpisode(nextEvent)
                            }
                            visibility = View.VISIBLE
                            // Focus is requested in a post, so it runs after the visibility change
                            // has been applied on the UI thread.
                            post {
                                requestFocus()
                            }
                        }
                        owner.binding!!.pilotoView.seasonGuideBtn.apply {
                            animateVisibility(true, ShowButtonAction(this))
                            // If there is no current event, the season argument is an empty
                            // string.
                            text = owner.stringProvider.format(
                                R.string.next_episode_ui_episodes,
                                owner.getCurrentEvent()?.seasonNumber?.toString() ?: ""
                            )
                            setOnClickListener {
                                owner.openEpisodes()
                            }
                            visibility = View.VISIBLE
                        }
                    }
                } else {
                    // GONE here makes the visibility check above pass again, so a later Duration
                    // update with a next event sets both buttons up afresh.
                    owner.binding!!.pilotoView.nextEpisodeGuideBtn.visibility = View.GONE
                    owner.binding!!.pilotoView.seasonGuideBtn.visibility = View.GONE
                }
            }
            // The control's own progress states are not the overlay's.
            else -> Unit
        }
    }

}
