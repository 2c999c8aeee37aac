package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class HomeContentLoader(private val recordingsGrouper: RecordingsGrouper) : gi.e<User, ei.o_2<List<LastShows>>> {
    override fun apply(user: User): ei.o_2<List<LastShows>> {
        return when {
            // Guests get a fixed result and no repository call is made.
            user.isGuest -> ei.o_2.m(ej.o_2.a)
            user.isAddonsEnabled -> {
                val channelIds = recordingsGrouper.userRepository.getUserChannels()
                    .j(UserChannelsLoader(recordingsGrouper, user))
                // Errors from the addon request go to ErrorLogConsumer.
                val addonDetails = qi.e(
                    recordingsGrouper.userRepository.getAddons(),
                    ErrorLogConsumer(recordingsGrouper.logger)
                )
                    .s(ej.o_2.a)
                // Recordings and addons are combined into one pair for RecordingsAndAddonsMerger.
                val recordingsAddonZip = ei.o_2.w(ii.a_2.a_3(), channelIds, addonDetails)
                recordingsAddonZip.n(RecordingsAndAddonsMerger(recordingsGrouper, user))
            }
            else -> recordingsGrouper.userRepository
                .getUserChannels()
                .j(UserChannelsLoader(recordingsGrouper, user))
        }
    }
}
