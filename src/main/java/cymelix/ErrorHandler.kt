/*
 * Error callback that shows the fragment's error view, whatever throwable arrives.
 */
package cymelix

import com.milevo.tvapp.view.home.lastshows.channel.CymeLixFragment

class ErrorHandler(private val fragment: CymeLixFragment) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        CymeLixFragment.addErrorView(fragment)
    }
}
