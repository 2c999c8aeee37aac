package app.settings

import app.account.AccountSettingsFragment

class OpenAccountSettingsAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        // Opens AccountSettingsFragment as a child section, with needMarginlessContainer false.
        fragment.openChildSection(AccountSettingsFragment(), false)
    }
}
