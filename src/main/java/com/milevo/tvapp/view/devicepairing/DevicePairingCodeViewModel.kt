package com.milevo.tvapp.view.devicepairing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.DeferredRunnable
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Device pairing by code: shows the code of this device and waits until it is paired.
 */
class DevicePairingCodeViewModel(
    private val deviceSource: app.devices.DeviceSource,
    private val appStateChecker: app.home.AppStateChecker,
    private val anonymousAvailabilityHelper: providers.AnonymousAvailabilityHelper,
    private val deviceStatusUseCase: wd.DeviceStatusUseCase,
    private val deviceSpecProvider: device.DeviceSpecProvider,
    private val keyValueHolder: app.home.KeyValueHolder,
    private val preferenceStore: app.preferences.PreferenceStore,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    private val service: com.milevo.android.data.model.Service,
    private val logger: app.log.Logger
) : DisposableViewModel(logger) {

    private val presenter = DevicePairingPresenter(userProvider, preferenceStore)
    private var waiting: Disposable? = null

    private val mutableSignedIn = MutableLiveData<Event2<User>>()
    /** The user this device was paired with, once the session is saved and the account checked. */
    val signedIn: LiveData<Event2<User>> = mutableSignedIn

    /**
     * Waits until the device is paired, saves the session, runs the account-state check and makes
     * the checked user the current one.
     */
    fun awaitPairing() {
        waiting?.dispose()
        waiting = deviceStatusUseCase.awaitPairing(POLL_SECONDS)
            .flatMap { status -> deviceSource.repository.saveSession(status).andThen(appStateChecker.checkAppState()) }
            .flatMap { user -> Completable.fromAction(DeferredRunnable(presenter, user, 2)).toSingleDefault(user) }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.mainThread())
            .subscribe({ mutableSignedIn.value = Event2(it) }, ::showError)
            .also { addDisposable(it) }
    }

    private companion object {
        const val POLL_SECONDS = 3L
    }
}
