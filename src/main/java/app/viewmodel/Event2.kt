package app.viewmodel

/**
 * A value published through LiveData that is handled once: observers that go through
 * [observeEvents] get it the first time only, while [content] can still be read at any time.
 */
open class Event2<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null on every later call.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}

typealias Event<T> = Event2<T>

typealias OneShotEvent<T> = Event2<T>
