package app.config

/** Switches of the app's behaviour that the code reads at the point of use. */
object FeatureFlags {
    /**
     * With generic geoblocking on, a stream refused with any geolocation reason shows the generic
     * "not available in your location" message; off, only the named blocks have their own text.
     */
    @JvmStatic
    var genericGeoblocking: Boolean = false

    fun isGenericGeoblocking(): Boolean = genericGeoblocking
}
