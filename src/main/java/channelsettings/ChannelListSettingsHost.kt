package channelsettings

import androidx.fragment.app.Fragment

/** Holds the channel-list configuration screen while it is shown. */
class ChannelListSettingsHost {
    @JvmField
    var channelListConfigurationFragment: Fragment? = null
}
