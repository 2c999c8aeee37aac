package app.providers

import access.AccessPolicy

/**
 * Gives the access policy of the current user: what may be seen, played and recorded now.
 */
interface UserCapabilitiesControllerProvider {

    fun get(): AccessPolicy

    fun getController(): AccessPolicy = get()

    fun accessPolicy(): AccessPolicy = get()

    /** Takes [policy] as the current user's access policy from now on. */
    fun update(policy: AccessPolicy)
}
