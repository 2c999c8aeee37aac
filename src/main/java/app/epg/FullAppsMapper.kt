/*
 * Wraps the fetched featured apps, together with the category list given at construction, into
 * AppsLoader.FullApps. The input is cast unchecked to List<App>.
 */
package app.epg

import com.milevo.android.data.entity.response.AppsByCategory
import com.milevo.android.data.model.App

internal class FullAppsMapper(private val standardApps: List<AppsByCategory>) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(featuredApps: Any): AppsLoader.FullApps {
        return AppsLoader.FullApps(featuredApps as List<App>, standardApps)
    }
}
