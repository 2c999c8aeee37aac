package app.account

/**
 * This only turns loading on when it receives the request's disposable. It never clears it.
 */
class LoadingConsumer<T>(private val viewModel: AccountViewModel): gi.c_2<fi.b_2> {
    override fun accept(disposable: fi.b_2) {
        viewModel.setLoading(true)
    }
}
