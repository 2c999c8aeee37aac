package com.milevo.tvapp.view.button

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.home.sections.AnimationUpdateListener
import app.tv.setup.ActionEndListener
import app.tv.setup.CancelFlagListener
import app.tv.setup.StartFlagListener
import kotlin.jvm.internal.Ref

/**
 * The button that plays the next episode: its label over a bar that fills while the countdown to
 * playing the next episode on its own runs ([startCountdown]).
 */
class NextEpisodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    class Binding(val root: FrameLayout, val progressBar: ProgressBar, val labelTV: TextView)

    val binding: Binding

    /** Set once a countdown has started. */
    var animationStarted = false

    /** Runs when a countdown ends without being cancelled. */
    var onButtonAnimationEndsAction: (() -> Unit)? = null

    private var animator: ValueAnimator? = null

    init {
        val label = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            getText(0).also { recycle() }
        }
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = MAX_PROGRESS
        }
        val labelTV = TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
        }
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(labelTV, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        binding = Binding(this, progressBar, labelTV)
        isFocusable = true
        isClickable = true
    }

    /** Fills the bar over [durationMs], then runs [onButtonAnimationEndsAction] unless cancelled first. */
    fun startCountdown(durationMs: Long) {
        cancelCountdown()
        val cancelled = Ref.BooleanRef()
        animator = ValueAnimator.ofInt(0, MAX_PROGRESS).apply {
            duration = durationMs
            addUpdateListener(AnimationUpdateListener(this@NextEpisodeButton, this, 2))
            addListener(StartFlagListener(this@NextEpisodeButton))
            addListener(CancelFlagListener(cancelled))
            addListener(ActionEndListener(cancelled, this@NextEpisodeButton))
            start()
        }
    }

    /** Stops the countdown without running the action, and empties the bar. */
    fun cancelCountdown() {
        animator?.cancel()
        animator = null
        animationStarted = false
        binding.progressBar.secondaryProgress = 0
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val MAX_PROGRESS = 100
    }
}
