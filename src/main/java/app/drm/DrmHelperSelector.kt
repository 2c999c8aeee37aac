package app.drm

import provider.UserProvider

/**
 * Holds the anonymous and logged-in helpers alongside the user provider.
 */
class DrmHelperSelector(
    private val userProvider: UserProvider,
    private val anonymousDrmHelper: AnonymousDrmHelper,
    private val loggedDrmHelper: LoggedDrmHelper
) {
}
