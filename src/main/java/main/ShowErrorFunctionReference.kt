/*
 * Adapts the view model's showError into a (Throwable) -> Unit callback, forwarding each error
 * unchanged.
 */
package main

import com.milevo.tvapp.view.activity.MainActivityViewModel

class ShowErrorFunctionReference(val receiver: MainActivityViewModel) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        this.receiver.showError(e)
    }
}
