package app.tasks

import io.reactivex.rxjava3.core.Completable

/**
 * Roles of the app's stores in the sign-out and reset tasks.
 */
interface AppTask {

    /** A store that drops what it holds when the user signs out. */
    interface Clear {
        fun clear(): Completable
    }
}
