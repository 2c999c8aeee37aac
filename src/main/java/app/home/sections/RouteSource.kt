package app.home.sections

import java.io.Serializable

/**
 * Implementations and all their fields must be serializable, or writing them throws
 * NotSerializableException.
 */
internal interface RouteSource : Serializable {
    fun createRoute(): ChildSection
}
