package app.events

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/** The app-wide bus of what happened ([AnalyticsEvents]) and what to tell the user ([UiMessages]). */
object Analytics {
    val events: Subject<Any> = PublishSubject.create<Any>().toSerialized()
}
