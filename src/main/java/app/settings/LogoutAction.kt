/*
 * When invoked, passes an empty string to the fragment's onChannelSelected handler.
 */
package app.settings

class LogoutAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.eventActionsManager.onChannelSelected("")
    }
}
