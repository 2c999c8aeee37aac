package cymelix

/**
 * Only sets the loading flag; the subscription handle is not used.
 */
class LoadingStarter(private val viewModel: CymeLixViewModel) : io.reactivex.rxjava3.functions.Consumer<io.reactivex.rxjava3.disposables.Disposable> {

    /**
     * Marks the view model as loading on subscription.
     */
    override fun accept(it: io.reactivex.rxjava3.disposables.Disposable) = viewModel.isLoading(true)
}
