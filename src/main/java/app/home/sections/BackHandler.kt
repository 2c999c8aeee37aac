package app.home.sections

/**
 * A screen that may take the back key itself; when isBackHandled is true its host does not go
 * back.
 */
interface BackHandler {
    val isBackHandled: Boolean
        get() = false
}
