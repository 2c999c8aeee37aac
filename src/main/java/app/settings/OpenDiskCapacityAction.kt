package app.settings

import app.account.DiskCapacityFragment

class OpenDiskCapacityAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        // Opens DiskCapacityFragment as a child section, with needMarginlessContainer false.
        fragment.openChildSection(DiskCapacityFragment(), false)
    }
}
