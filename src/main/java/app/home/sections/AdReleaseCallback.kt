/*
 * Releases the fragment's player as errored, reporting onAdError to its listener.
 */
package app.home.sections

internal class AdReleaseCallback(private val fragment: SingleAdFragment) : () -> Unit {
    override fun invoke() {
        fragment.releasePlayer(true)
    }
}
