package eventactions

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable form of showError. The receiver must be an EventActionsViewModel and the argument a
 * Throwable.
 */
class ShowErrorRefA(receiver: Any) : FunctionReferenceImpl(1, receiver, EventActionsViewModel::class.java, "showError", "showError(Ljava/lang/Throwable;)V", 0), Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as EventActionsViewModel).showError(p1 as Throwable)
    }
}
