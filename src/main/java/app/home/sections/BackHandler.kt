package app.home.sections

/**
 * A screen part that can take the back key itself.
 */
interface BackHandler {
    val isBackHandled: Boolean
}
