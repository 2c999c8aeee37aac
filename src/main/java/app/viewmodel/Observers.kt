package app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Calls [handler] with the content of each event not handled yet.
 */
fun <T> LiveData<out Event2<T>?>.observeEvents(owner: LifecycleOwner, handler: (T) -> Unit) {
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(handler) }
}

@JvmName("observeEventsOf")
fun <T> observeEvents(liveData: LiveData<out Event2<T>?>, owner: LifecycleOwner, handler: (T) -> Unit) {
    liveData.observeEvents(owner, handler)
}

/**
 * Calls [handler] with every value set after it is attached, and with the current one; null is
 * skipped.
 */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, handler: (T) -> Unit) {
    observe(owner) { value -> if (value != null) handler(value) }
}
