package wd

import com.milevo.android.data.model.Config
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single
import xc.ConfigApi

/**
 * Fetches the remote configuration for this platform and app version.
 */
class RemoteConfigUseCase(
    private val deviceSpecProvider: DeviceSpecProvider,
    private val configApi: ConfigApi
) {
    operator fun invoke(): Single<Config> =
        configApi.getConfig(deviceSpecProvider.platform.value, deviceSpecProvider.spec().appVersion)
}
