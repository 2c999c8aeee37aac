/*
 * Bundles the user provider with the anonymous and logged DRM helpers.
 */
package app.drm

import providers.UserProvider

class DrmHelperSelector(
    val userProvider: UserProvider,
    val anonymousDrmHelper: AnonymousDrmHelper,
    val loggedDrmHelper: LoggedDrmHelper
) {
}
