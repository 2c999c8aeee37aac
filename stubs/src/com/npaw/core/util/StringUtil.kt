// Stand-in for the NPAW plugin's string helpers (com.npaw.core.util.StringUtil); the plugin is not
// served by any registry.
package com.npaw.core.util

import java.util.Locale

object StringUtil {
    /** "WIDTHxHEIGHT@BITRATE", e.g. 1280x720@2.5Mbps; parts that are unknown (<= 0) are left out. */
    @JvmStatic
    fun rendition(height: Int, width: Int, bitrate: Int): String {
        val size = if (width > 0 && height > 0) "${width}x$height" else ""
        val rate = when {
            bitrate <= 0 -> ""
            bitrate < 1_000 -> "${bitrate}bps"
            bitrate < 1_000_000 -> String.format(Locale.US, "%.0fKbps", bitrate / 1_000.0)
            else -> String.format(Locale.US, "%.2fMbps", bitrate / 1_000_000.0)
        }
        return if (size.isNotEmpty() && rate.isNotEmpty()) "$size@$rate" else size + rate
    }
}
