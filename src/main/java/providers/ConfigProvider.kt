package providers

import com.milevo.android.data.model.Config

/**
 * The remote configuration the app currently runs with.
 */
abstract class ConfigProvider {

    abstract fun getConfig(): Config

    /** Takes [config] as the configuration from now on. */
    abstract fun update(config: Config)

    fun get(): Config = getConfig()

    @get:JvmName("configValue")
    val config: Config
        get() = getConfig()
}
