package eventactions

import app.log.Logger
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable form of Logger.logException. Passing anything but a Throwable throws
 * ClassCastException.
 */
class LogExceptionRefB(receiver: Any) : FunctionReferenceImpl(1, receiver, Logger::class.java, "logException", "logException(Ljava/lang/Throwable;)V", 0), Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as Logger).logException(p1 as Throwable)
    }
}
