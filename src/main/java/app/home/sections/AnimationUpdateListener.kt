/*
 * Copies the animator's current integer value onto a view on each frame, chosen by type. Types 0
 * and 1 move the host fragment's rows dock through its top margin, and any other type sets the
 * secondary progress of a next-episode button's progress bar. The target must match the type, or
 * the cast throws.
 */
package app.home.sections

import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.milevo.tvapp.view.button.NextEpisodeButton

class AnimationUpdateListener(
    private val target: Any,
    private val animator: ValueAnimator?,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val lp0 =
                    ((target as HostFragment)).mRowsFragmentDock.layoutParams as FrameLayout.LayoutParams
                lp0.topMargin = animator!!.animatedValue as Int
            }

            1 -> {
                val layout =
                    ((target as HostFragment)).mRowsFragmentDock
                // Type 1 builds new params from the dock's measured width and height and assigns
                // them, which requests a layout. Type 0 only changes the existing params object.
                val lp = FrameLayout.LayoutParams(
                    layout.measuredWidth,
                    layout.measuredHeight
                )
                lp.topMargin = animator!!.animatedValue as Int
                layout.layoutParams = lp
            }

            else -> {
                (((target as NextEpisodeButton)).binding.progressBar as ProgressBar).secondaryProgress =
                    animator!!.animatedValue as Int
            }
        }
    }
}
