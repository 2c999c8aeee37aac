package app.brabemex

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/** Marks the view model as loading once the fetch is subscribed.  */
class ShowLoadingConsumer<T>(private val viewModel: BrabeMexViewModel) : Consumer<Disposable> {
    /**
     * The Disposable is ignored; only the moment of subscription matters.
     */
    override fun accept(disposable: Disposable) {
        viewModel.setLoading(true)
    }
}
