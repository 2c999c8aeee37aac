package providers

import android.content.Context

/**
 * Reads the strings from the resources of [context], in its current locale.
 */
class ResourceStringProvider(private val context: Context) : StringProvider {

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getFormattedString(resId: Int, vararg args: Any?): String = context.getString(resId, *args)
}
