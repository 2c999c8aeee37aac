/*
 * Wraps a function so that each ad tag string is passed on unchanged to onAdTag.
 */
package app.playback

private class AdTagCallback(private val onAdTag: (String) -> Unit) : (String) -> Unit {
    override fun invoke(adTag: String) {
        onAdTag(adTag)
    }
}
