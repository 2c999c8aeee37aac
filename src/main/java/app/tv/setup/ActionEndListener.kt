/*
 * Runs the button's end action only when the animation finished without being cancelled. It reads
 * a flag shared with CancelFlagListener.
 */
package app.tv.setup

import android.animation.Animator
import com.milevo.tvapp.view.button.NextEpisodeButton
import kotlin.jvm.internal.Ref

class ActionEndListener(private val state: Ref.BooleanRef, private val button: NextEpisodeButton) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        // Android calls onAnimationEnd after onAnimationCancel too, so the shared flag is what
        // stops the action after a cancel.
        if (!state.element) {
            button.onButtonAnimationEndsAction?.invoke()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
