/*
 * Declares a contract for reporting completion and for answering whether the work was cancelled.
 */
package app.callback

interface Callback<R> {
    fun onComplete()

    fun isCancelled(): Boolean
}
