package app.bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app-wide event bus: what is published reaches every current listener of its class.
 */
object RxBus {
    private val events = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) = events.onNext(event)

    fun <T : Any> listen(type: Class<T>): Observable<T> = events.ofType(type)
}
