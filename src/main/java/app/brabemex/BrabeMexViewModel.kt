/*
 * Holds the dependencies and LiveData the fragment works with. The fragment reads the providers
 * and use case from here to check parental control and build the fetch, and receives results
 * through sections and message. Each public LiveData is the same object as its mutable
 * counterpart, so posting to mutableSections or mutableMessage reaches observers of sections or
 * message.
 */
package app.brabemex

import androidx.lifecycle.MutableLiveData
import app.home.CornerSectionSource as HomeContentSource
import providers.ConfigProvider
import providers.StringProvider
import providers.UserProvider
import app.log.Logger
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import scheduling.Scheduler

class BrabeMexViewModel(getAddonSectionUseCase: HomeContentSource, userProvider: UserProvider,
                         configProvider: ConfigProvider,
                         stringProvider: StringProvider,
                         scheduler: Scheduler, logger: Logger) : DisposableViewModel(logger) {

    // Variables (initially set from constructor parameters)
    val getAddonSectionUseCase: HomeContentSource
    val userProvider: UserProvider
    val configProvider: ConfigProvider
    val stringProvider: StringProvider
    val scheduler: Scheduler
    val logger: Logger

    // Mutable Live Data
    val mutableSections: MutableLiveData<Event2<HomeContentSource.AddonSection>>
    // Public Immutable Live Data
    val sections: MutableLiveData<Event2<HomeContentSource.AddonSection>>
    // Mutable Live Data
    val mutableMessage: MutableLiveData<Event2<String>>
    // Public Immutable Live Data
    val message: MutableLiveData<Event2<String>>
    /**
     * True once any section has been posted, which SectionResultHandler does on success; the
     * fragment's hasItems reports it.
     */
    val isLoaded: Boolean get() = mutableSections.value != null

    init {
        this.getAddonSectionUseCase = getAddonSectionUseCase
        this.userProvider = userProvider
        this.configProvider = configProvider
        this.stringProvider = stringProvider
        this.scheduler = scheduler
        this.logger = logger

        mutableSections = MutableLiveData()
        sections = mutableSections
        mutableMessage = MutableLiveData()
        message = mutableMessage
    }
}
