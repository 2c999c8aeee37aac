/*
 * Single-method contract for objects that expose a refresh call.
 */
package app.home.sections

interface Refreshable {
    fun refresh()
}
