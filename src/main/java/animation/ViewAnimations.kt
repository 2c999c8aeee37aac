package animation

import android.view.View

/**
 * Fades the view in when [visible] (making it visible first), out otherwise; [onEnd] runs when the
 * fade ends.
 */
fun View.animateVisibility(visible: Boolean, onEnd: (() -> Unit)? = null) {
    animate().cancel()
    if (visible) visibility = View.VISIBLE
    animate().alpha(if (visible) 1f else 0f).setDuration(FADE_MS).withEndAction {
        if (!visible) visibility = View.INVISIBLE
        onEnd?.invoke()
    }.start()
}

private const val FADE_MS = 200L
