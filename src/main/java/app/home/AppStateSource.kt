/*
 * Fetches the app state and discards its value, reporting only completion or error.
 */
package app.home

import app.tasks.AppRepository
import io.reactivex.rxjava3.core.Completable

class AppStateSource(val appRepository: AppRepository) {

    fun getAppState(): Completable {
        return appRepository.fetchAppState().ignoreElement()
    }

}
