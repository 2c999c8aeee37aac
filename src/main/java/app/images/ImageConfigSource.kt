package app.images

import providers.ConfigProvider

/**
 * Holds only the config provider, for the image settings of the remote config.
 */
class ImageConfigSource(val configProvider: ConfigProvider)
