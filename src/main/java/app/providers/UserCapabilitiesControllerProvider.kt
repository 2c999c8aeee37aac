package app.providers

import access.AccessPolicy

/**
 * Gives the access policy of the current user: what may be seen, played and recorded now.
 */
interface UserCapabilitiesControllerProvider {

    fun get(): AccessPolicy

    fun getController(): AccessPolicy = get()
}
