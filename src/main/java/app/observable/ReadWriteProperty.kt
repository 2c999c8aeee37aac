/*
 * Declares the getValue and setValue operator pair that lets an object act as a Kotlin property
 * delegate.
 */
package app.observable

import kotlin.reflect.KProperty

interface ReadWriteProperty<T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
