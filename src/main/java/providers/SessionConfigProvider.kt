package providers

import com.milevo.android.data.model.Config

/**
 * The configuration the session loader last applied. Reading it before the first load fails.
 */
class SessionConfigProvider : ConfigProvider() {

    @Volatile
    private var current: Config? = null

    override fun getConfig(): Config =
        current ?: throw IllegalStateException("No configuration loaded yet")

    override fun update(config: Config) {
        current = config
    }
}
