package eventactions

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable form of showError. The receiver must be a ShowsViewModel and the argument a
 * Throwable.
 */
class ShowErrorRefA(val receiver: Any) : Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as ShowsViewModel).showError(p1 as Throwable)
    }
}
