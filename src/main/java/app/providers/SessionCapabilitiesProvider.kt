package app.providers

import access.AccessPolicy
import access.policy.DefaultAccessPolicy

/**
 * The access policy the session loader last applied; [DefaultAccessPolicy] before that.
 */
class SessionCapabilitiesProvider : UserCapabilitiesControllerProvider {

    @Volatile
    private var current: AccessPolicy = DefaultAccessPolicy

    override fun get(): AccessPolicy = current

    override fun update(policy: AccessPolicy) {
        current = policy
    }
}
