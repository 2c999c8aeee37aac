/*
 * Shows a watermark code over the player, driven by the view model's fingerprint state. On Show it
 * reuses the container's first child, or creates a bold text view tagged "fingerprint". It then
 * places that view at a random spot near the bottom, sets 30% opacity and schedules a fade to
 * invisible. On Hide it removes the tagged view. The pending hide task is kept, so each Show
 * cancels it and restarts the timer.
 */
package com.milevo.tvapp.view.player

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.player.PlayerViewModel.FingerprintState
import com.milevo.tvapp.view.player.PlayerViewModel.FingerprintState.Hide
import com.milevo.tvapp.view.player.PlayerViewModel.FingerprintState.Show
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class FingerprintEventHandler(private val fragment: PlayerFragment) : (FingerprintState) -> Unit {
	private val hideHandler = Handler(Looper.getMainLooper())
	private var hideRunnable: Runnable? = null

	override fun invoke(it: FingerprintState) {
		when (it) {
			is Show -> {
				val fingerprint = it.fingerprint
				// The holder lets the later hide Runnable reach the view chosen here, whether it
				// was reused or newly made.
				val fingerprintTV = Ref.ObjectRef<View>().apply {
					this.element = fragment.binding!!.fingerprintContainerFL.children.firstOrNull()
				}

				// Only a newly created view gets the code text; a reused view keeps its earlier
				// text.
				if (fingerprintTV.element == null) {
					fingerprintTV.element = AppCompatTextView(fragment.requireContext(), null).apply {
						tag  = "fingerprint"
						text = fingerprint.code
						setBackgroundColor(Color.GREEN)
						setTextColor(Color.BLACK)
						setTypeface(typeface, Typeface.BOLD)

						resources.getDimensionPixelSize(R.dimen.spacing_tiny).let {
							setPadding(it, it/2, it, it/2)
						}
						alpha = 0f

						fragment.binding!!.fingerprintContainerFL.addView(this, ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
						))
					}
				}
				// x falls in 80..width-450, e.g. width 1920 gives 80..1470; a narrower or unmeasured
				// player view gives 80.
				fingerprintTV.element!!.x = (80..(fragment.binding!!.playerView.measuredWidth - 450).coerceAtLeast(80)).random().toFloat()
				// y runs from the player height minus tvup_piloto_height up to the height minus
				// 80; e.g. 1080 and a 200px dimension give 880..1000. The range is non-empty only
				// while that dimension is at least 80px.
				fingerprintTV.element!!.y = (fragment.binding!!.playerView.measuredHeight - fragment.requireContext().resources.getDimensionPixelSize(
					R.dimen.tvup_piloto_height) ..
						(fragment.binding!!.playerView.measuredHeight - 80)
						).random().toFloat()

				fingerprintTV.element!!.alpha = 0.3f
				// Hides the fingerprint again after ten seconds.
				hideRunnable?.let { pending -> hideHandler.removeCallbacks(pending) }
				hideRunnable = Runnable {
					fingerprintTV.element!!.alpha = 0f
				}.also { r -> hideHandler.postDelayed(r, TimeUnit.SECONDS.toMillis(10)) }
			}
			Hide -> {
				fragment.binding!!.fingerprintContainerFL.removeView(
					fragment.binding!!.fingerprintContainerFL.children.firstOrNull { child -> child.tag == "fingerprint" }
				)
			}
		}
	}

}
