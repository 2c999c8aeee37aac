package app.strings

/**
 * The content provider authorities of the app.
 */
interface PackageNameProvider {

    fun getAuthorities(): String
}
