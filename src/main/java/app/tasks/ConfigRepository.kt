package app.tasks

import app.api.mapApiErrors
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Config
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single
import xc.ConfigApi

/**
 * The remote configuration for this platform and app version, kept once fetched.
 */
class ConfigRepository(
    private val configApi: ConfigApi,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val appConfiguration: AppConfiguration,
) {

    @Volatile
    private var config: Config? = null

    fun getConfig(): Single<Config> = Single.defer {
        config?.let { Single.just(it) }
            ?: configApi.getConfig(deviceSpecProvider.platform.value, appConfiguration.versionName)
                .mapApiErrors()
                .doOnSuccess { config = it }
    }
}
