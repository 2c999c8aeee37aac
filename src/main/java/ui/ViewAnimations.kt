package ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Fades the view in ([show]) or out; [startCallback] runs as the fade starts, [endCallback] when
 * it ends.
 */
fun View.animate(show: Boolean, startCallback: (() -> Unit)? = null, endCallback: (() -> Unit)? = null) {
    animate().cancel()
    animate().alpha(if (show) 1f else 0f).setDuration(150L).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            startCallback?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            animate().setListener(null)
            endCallback?.invoke()
        }
    }).start()
}
