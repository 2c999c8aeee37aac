/*
 * Serializable source whose createRoute returns a ChildSection.
 */
package app.home.sections

import java.io.Serializable

interface RouteSource : Serializable {
    fun createRoute(): ChildSection
}
