package future.bridge

import completion.AbstractCompletion
import coroutine.CoroutineView
import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction

/**
 * Completes [future] with the coroutine's result or failure.
 */
internal class CompletableContinuation<T>(
    context: CoroutineView,
    private val future: CompletableFuture<T>
) : AbstractCompletion<T>(context, true), BiFunction<T?, Throwable?, Unit> {
    /**
     * Both arguments are ignored: any completion of the watched stage resumes this continuation
     * with null.
     */
    override fun apply(t: T?, throwable: Throwable?) {
        resume(null)
    }

    /**
     * The cancellation cause becomes the future's exceptional result.
     */
    override fun onCancelled(e: Throwable) {
        future.completeExceptionally(e)
    }

    override fun onSuccess(value: T) {
        future.complete(value)
    }
}
