/*
 * Turns the view model's loading flag on when a subscription starts; a doFinally elsewhere turns
 * it back off.
 */
package app.account

class LoadingConsumer<T>(private val viewModel: AccountViewModel): io.reactivex.rxjava3.functions.Consumer<io.reactivex.rxjava3.disposables.Disposable> {
    override fun accept(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        viewModel.setLoading(true)
    }
}
