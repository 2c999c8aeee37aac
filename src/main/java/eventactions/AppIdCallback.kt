/*
 * Passes the appId of each received App to onAppId.
 */
package eventactions

import com.milevo.android.data.model.App

class AppIdCallback(val onAppId: (String) -> Unit) : Function1<App, Unit> {
    override fun invoke(it: App) {
        onAppId(it.appId)
    }
}
