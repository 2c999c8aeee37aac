/*
 * Adapts the Triple produced by a three-way zip into SessionData, adding the user given at
 * construction, so the flatMap in SessionLoader carries one user alongside the fetched lists and
 * config.
 */
package app.html

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import io.reactivex.rxjava3.functions.Function

class SessionAssembler(private val user: User) :
    Function<Triple<List<ChannelListItem>, List<UserPlan>, Config>, SessionLoader.SessionData> {
    override fun apply(results: Triple<List<ChannelListItem>, List<UserPlan>, Config>): SessionLoader.SessionData {
        val (channelList, plans,config) = results
        return SessionLoader.SessionData(
            user,
            channelList,
            plans,
            config
        )
    }
}
