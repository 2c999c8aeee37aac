/*
 * Holds the AppRepository that AppsFeaturedLoader reads, and defines FullApps, the result that
 * pairs the featured apps with the standard apps by category.
 */
package app.epg

import app.tasks.AppRepository
import com.milevo.android.data.entity.response.AppsByCategory
import com.milevo.android.data.model.App

internal class AppsLoader(
    val appRepository: AppRepository,
) {

   data class FullApps(
       val featuredApps: List<App>,
       val standardApps: List<AppsByCategory>,
   )
}
