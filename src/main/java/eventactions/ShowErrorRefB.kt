/*
 * Passes a Throwable to the receiver ShowsViewModel's showError; wrong types throw
 * ClassCastException.
 */
package eventactions

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowErrorRefB(val receiver: Any) : Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as ShowsViewModel).showError(p1 as Throwable)
    }
}
