package app.tasks

import app.api.mapApiErrors
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Config
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single
import xc.ConfigApi

/**
 * The remote configuration for this platform and app version, fetched once and then kept.
 */
class ConfigRepository(
    private val configApi: ConfigApi,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val appConfiguration: AppConfiguration,
) {

    private val config: Single<Config> = Single.defer {
        configApi.getConfig(deviceSpecProvider.platform.value, appConfiguration.versionName).mapApiErrors()
    }.cache()

    fun getConfig(): Single<Config> = config
}
