/*
 * Resolves string resources for callers without a Context. The two-argument getString and format
 * both forward to getFormattedString, so an implementation supplies only two methods.
 */
package providers

import androidx.annotation.StringRes

/**
 * Localized strings for code that holds no Context.
 */
interface StringProvider {

    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg args: Any?): String = getFormattedString(resId, *args)

    fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String

    fun format(@StringRes resId: Int, vararg args: Any?): String = getFormattedString(resId, *args)
}
