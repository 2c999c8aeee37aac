/*
 * Passes each toggle value straight to the fragment's background visibility.
 */
package app.piloto

internal class ToggleObserver(private val owner: PilotoFragment) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        owner.setBackgroundVisible(toggle)
    }

}
