package app.settings

import app.account.RemoteSettingsFragment

class OpenRemoteSettingsAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        // Opens RemoteSettingsFragment as a child section, with needMarginlessContainer false.
        fragment.openChildSection(RemoteSettingsFragment(), false)
    }
}
