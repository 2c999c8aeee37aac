/*
 * Adds a Bundle extension whose body resolves to the Bundle's own putBinder member, because Kotlin
 * lets members shadow extensions.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

public fun Bundle.putBinder(key: String, value: IBinder?) {
    putBinder(key, value)
}
