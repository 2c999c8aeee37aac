package future.bridge

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction

/**
 * Completes [future] with the coroutine's result or failure.
 */
@OptIn(InternalCoroutinesApi::class)
internal class CompletableContinuation<T>(
    context: CoroutineContext,
    private val future: CompletableFuture<T>
) : AbstractCoroutine<T>(context, true, true), BiFunction<T?, Throwable?, Unit> {
    /**
     * Both arguments are ignored: any completion of the watched stage cancels this coroutine.
     */
    override fun apply(t: T?, throwable: Throwable?) {
        cancel(null)
    }

    /**
     * The cancellation cause becomes the future's exceptional result.
     */
    override fun onCancelled(e: Throwable, handled: Boolean) {
        future.completeExceptionally(e)
    }

    override fun onCompleted(value: T) {
        future.complete(value)
    }
}
