package app.settings

import app.account.PowerSavingFragment

class OpenPowerSavingAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        // Opens PowerSavingFragment as a child section, with needMarginlessContainer true.
        fragment.openChildSection(PowerSavingFragment(), true)
    }
}
