package views

import android.view.View

/**
 * Fades the view in when [visible], out otherwise.
 */
fun View.fadeVisibility(visible: Boolean) {
    animate().cancel()
    animate().alpha(if (visible) 1f else 0f).setDuration(FADE_MS).start()
}

private const val FADE_MS = 200L
