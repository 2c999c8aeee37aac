/*
 * Adapts the view model's showError to a Kotlin error callback.
 */
package cymelix

class ErrorDisplayFunction(private val receiver: CymeLixViewModel) : (Throwable) -> Unit {

    /**
     * Displays error message.
     */
    override fun invoke(e: Throwable) { receiver.showError(e) }
}
