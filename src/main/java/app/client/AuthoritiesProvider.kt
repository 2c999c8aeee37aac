package app.client

import app.strings.PackageNameProvider
import providers.StringProvider
import com.milevo.tivify.app.tv.R

/**
 * Authorities come from the R.string.authorities string resource.
 */
class AuthoritiesProvider(private val stringProvider: StringProvider) : PackageNameProvider {
    override fun getAuthorities(): String {
        return stringProvider.getString(R.string.authorities)
    }
}
