package app.client

import app.strings.PackageNameProvider
import providers.StringProvider
import com.milevo.tivify.app.tv.R

/**
 * Authorities come from the R.string.authorities string resource.
 */
class AuthoritiesProvider(private val stringProvider: StringProvider) : PackageNameProvider, provider.PackageNameProvider {

    /** The app names itself by its authorities, as in the licence requests' origin. */
    override fun getPackageName(): String = getAuthorities()

    override fun getAuthorities(): String {
        return stringProvider.getString(R.string.authorities)
    }
}
