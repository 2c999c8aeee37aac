package eventactions

import app.log.Logger
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes a Throwable to the receiver Logger's logException; wrong types throw ClassCastException.
 */
class LogExceptionRefA(val receiver: Any) : Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as Logger).logException(p1 as Throwable)
    }
}
