/*
 * Bridges Android's OutcomeReceiver callbacks into a coroutine Continuation. The receiver is
 * itself the AtomicBoolean flag. Whichever of onResult or onError first flips it from false to
 * true resumes the continuation. Any later callback is ignored, so the continuation is resumed at
 * most once.
 */
package app.bundle

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A simple [OutcomeReceiver] wrapper for a [Continuation]
 *
 * @param continuation The continuation to wrap
 */
class ContinuationOutcomeReceiver<R, E : Throwable>(
    private val continuation: Continuation<in R>,
) : AtomicBoolean(false), OutcomeReceiver<R, E> {
    override fun onError(error: E) {
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun onResult(result: R) {
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    override fun toString(): String = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
