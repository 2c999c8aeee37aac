package track

import java.util.Locale

object Languages {
    /** The name of a language code in the device language; the code itself when it has none. */
    fun getDisplayName(code: String): String {
        if (code.isEmpty()) return code
        val name = Locale.forLanguageTag(code).getDisplayLanguage(Locale.getDefault())
        return if (name.isNullOrEmpty()) code else name.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
