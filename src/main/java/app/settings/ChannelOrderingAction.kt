/*
 * When invoked, opens the channel ordering section without margins at once if the access policy
 * grants plan access. Otherwise it hands the ChannelOrdering capability to onAddonSelected and
 * opens the same section only from that callback.
 */
package app.settings

import channels.ChannelOrderingSection
import app.home.StreamUrlResolver
import eventactions.onAddonSelected

class ChannelOrderingAction(
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.capabilities.hasPlanAccess()) {
            fragment.openChildSection(ChannelOrderingSection(), true)
        } else {
            fragment.eventActionsManager.onAddonSelected(StreamUrlResolver.Capability.ChannelOrdering) {
                fragment.openChildSection(ChannelOrderingSection(), true)
            }
        }
    }
}
