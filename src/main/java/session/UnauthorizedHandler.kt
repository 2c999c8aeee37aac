package session

/**
 * Told when the backend no longer accepts the session: the access token was refused and could not
 * be refreshed.
 */
interface UnauthorizedHandler {

    fun onUnauthorized()
}
