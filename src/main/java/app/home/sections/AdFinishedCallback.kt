/*
 * Hides the fragment's player surface and detaches it from the player, if one exists.
 */
package app.home.sections

import android.view.SurfaceView
import android.view.View

internal class AdFinishedCallback(private val fragment: SingleAdFragment) : () -> Unit {
    override fun invoke() {
        (fragment._binding!!.playerViewSV as SurfaceView).visibility = View.INVISIBLE
        fragment.player?.setVideoSurfaceView(null)
    }
}
