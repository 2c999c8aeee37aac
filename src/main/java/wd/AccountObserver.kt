package wd

import app.channels.ChannelListSource
import app.log.Logger

/**
 * Watches the account's channel list for the screens that react to plan changes.
 */
class AccountObserver(
    val channelListSource: ChannelListSource,
    val logger: Logger
)
