// Stand-in for the NPAW plugin's log holder (com.npaw.shared.extensions.Log); the plugin is not
// served by any registry. Each category writes to android.util.Log under its own tag.
package com.npaw.shared.extensions

object Log {
    class Category(val tag: String) {
        fun verbose(message: String) { android.util.Log.v(tag, message) }
        fun debug(message: String) { android.util.Log.d(tag, message) }
        fun warn(message: String) { android.util.Log.w(tag, message) }
        fun error(message: String) { android.util.Log.e(tag, message) }
    }
}
