package app.tasks

import ad.CdnSync
import app.api.mapApiErrors
import app.log.Logger
import app.preferences.PreferenceStore
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import id.DownloadDao
import io.reactivex.rxjava3.core.Single
import xc.ConfigApi

/**
 * The remote configuration for this platform and app version, kept once fetched. Built by the
 * graph, it reads the configuration of the service from the CDN and stamps each fetch in the
 * preferences.
 */
class ConfigRepository private constructor(
    private val configSource: () -> Single<Config>,
    @JvmField val preferenceStore: PreferenceStore?,
) {

    constructor(
        configApi: ConfigApi,
        deviceSpecProvider: DeviceSpecProvider,
        appConfiguration: AppConfiguration,
    ) : this({ configApi.getConfig(deviceSpecProvider.platform.value, appConfiguration.versionName) }, null)

    constructor(
        downloadDao: DownloadDao,
        cdnSync: CdnSync,
        logger: Logger,
        service: Service,
        preferenceStore: PreferenceStore,
    ) : this({ cdnSync.getConfig(service.brand()) }, preferenceStore)

    @Volatile
    private var config: Config? = null

    fun getConfig(): Single<Config> = Single.defer {
        config?.let { Single.just(it) }
            ?: configSource()
                .mapApiErrors()
                .doOnSuccess {
                    config = it
                    preferenceStore?.putLong(LAST_UPDATE_KEY, System.currentTimeMillis())
                }
    }

    companion object {
        const val LAST_UPDATE_KEY = "last_user_config_update_time"
    }
}
