/*
 * Adds Bundle extensions for Size and SizeF that resolve to the Bundle's own putSize and putSizeF
 * members.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

public fun Bundle.putSize(key: String, value: Size?) {
    putSize(key, value)
}

public fun Bundle.putSizeF(key: String, value: SizeF?) {
    putSizeF(key, value)
}
