/*
 * Sets the button's animationStarted flag when the animation starts. The other callbacks do
 * nothing, and nothing here resets the flag.
 */
package app.tv.setup

import android.animation.Animator
import com.milevo.tvapp.view.button.NextEpisodeButton

class StartFlagListener(private val button: NextEpisodeButton) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        button.animationStarted = true
    }

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
