/*
 * Fetches the featured apps from the loader's repository and pairs them, through FullAppsMapper,
 * with the incoming category list, which becomes the standard apps.
 */
package app.epg

import com.milevo.android.data.entity.response.AppsByCategory

internal class AppsFeaturedLoader(private val loader: AppsLoader) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(featuredApps: Any): Any {
        featuredApps as List<AppsByCategory>
        return loader.appRepository.getFeaturedApps().map(
            FullAppsMapper(featuredApps)
        )
    }
}
