package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * View model that keeps its subscriptions until it is cleared and publishes its loading state and
 * its errors as one-shot events.
 */
open class DisposableViewModel(private val logger: Logger) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val mutableLoadingState = MutableLiveData<Event2<Boolean>>()
    val loadingState: LiveData<Event2<Boolean>> = mutableLoadingState

    private val mutableErrors = MutableLiveData<Event2<Throwable>>()
    val errorEvents: LiveData<Event2<Throwable>> = mutableErrors
    val errorMessageLiveData: LiveData<Event2<Throwable>> = mutableErrors

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Posts the state, so it may be called from any thread.
     */
    fun setLoading(loading: Boolean) {
        mutableLoadingState.postValue(Event2(loading))
    }

    /**
     * Logs the error, ends any loading and hands the error to the observers of [errorEvents].
     */
    open fun showError(throwable: Throwable) {
        logger.logError(throwable)
        setLoading(false)
        mutableErrors.postValue(Event2(throwable))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
