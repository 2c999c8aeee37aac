package extensions

import android.net.Uri

/** The query parameter as a number; [default] when it is missing or not a number. */
fun Uri.getIntQueryParameter(name: String, default: Int): Int =
    getQueryParameter(name)?.toIntOrNull() ?: default
