package util

import java.text.Collator
import java.util.Locale

/**
 * Orders channel texts as a reader of the current language would: letters before case and
 * accents, so "Ábaco", "abaco" and "Abaco" sort together.
 */
object ChannelTextCompare {
    fun compare(first: String, second: String): Int {
        val collator = Collator.getInstance(Locale.getDefault())
        collator.strength = Collator.TERTIARY
        return collator.compare(first, second)
    }
}
