/*
 * Invokes the wrapped callback whenever this action itself is invoked.
 */
package app.playback

class ForwardingAction2(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
