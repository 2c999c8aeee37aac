package app.util

import androidx.leanback.widget.ObjectAdapter
import java.util.Locale

/** The text with its first letter upper-cased in the default locale. */
fun String.capitalizeFirst(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }

/** A rows adapter is ready for a screen's rows while it holds none, so rows are not added twice. */
fun ObjectAdapter.isReady(): Boolean = size() == 0
