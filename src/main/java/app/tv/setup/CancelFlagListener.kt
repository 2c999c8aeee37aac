/*
 * Marks a shared flag when the animation is cancelled, so a listener sharing the same ref can skip
 * its end action.
 */
package app.tv.setup

import android.animation.Animator
import kotlin.jvm.internal.Ref

class CancelFlagListener(private val state: Ref.BooleanRef) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {
        // Nothing here clears the flag once it is set.
        state.element = true
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
