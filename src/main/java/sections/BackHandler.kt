/*
 * Gives this package the app's back handler type under the same name.
 */
package sections

typealias BackHandler = app.home.sections.BackHandler
