package app.html

import io.reactivex.rxjava3.functions.Consumer

/**
 * A failed session load leaves the session marked as not loaded.
 */
object SessionLoadCallback : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SessionLoader.initialized = false
    }
}
