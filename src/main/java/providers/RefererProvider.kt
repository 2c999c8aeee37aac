package providers

/**
 * The referrer the app was opened from, sent along with playback requests.
 */
interface RefererProvider {
    fun getReferer(): String
}

/**
 * Holds the referrer of the last deep link; an empty string until one carries it.
 */
class MutableRefererProvider : RefererProvider {

    var referrer: String? = null

    override fun getReferer(): String = referrer ?: ""
}
