package app.settings

import app.account.AccountSettingsFragment

class OpenOrderChannelsAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        // Opens AccountSettingsFragment as a child section, with noStack false.
        fragment.openChildSection(AccountSettingsFragment(), false)
    }
}
