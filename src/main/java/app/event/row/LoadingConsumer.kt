package app.event.row

import fi.b_2
import gi.c_2

class LoadingConsumer<T>(private val viewModel: EventActionsViewModel) : c_2<b_2> {
    /**
     * The received value is ignored; receiving it only switches loading on.
     */
    override fun accept(t: b_2) {
        viewModel.setLoading(true)
    }
}
