/*
 * Exposes the given lambda as a Function0 that runs it.
 */
package eventactions

class DelegatingAction(val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
