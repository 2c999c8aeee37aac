package navigation

/**
 * Opens screens on behalf of the home menu's pages.
 */
class Navigator
