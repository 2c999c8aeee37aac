/*
 * Unit tests of PlanAccessPolicy for one paying user whose active plan, basic, allows recording.
 * Channels are built to differ only in their plan ids and recordable flag, so each assertion
 * isolates one rule. A channel outside the user's plans is neither allowed, recordable nor
 * playable, and inside them an event is recordable only when its channel is.
 */
package access.policy

import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.StandardChannel
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import com.milevo.android.data.model.emptyEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlanAccessPolicyTest {

    private val plan = UserPlan(
        "basic", "Basic", null, null, null, null,
        UserPlanFeatures(allowRecord = true, channelOrdering = false),
        isActive = true, isExtended = false, isFlagged = false
    )

    private val user = User(
        "u1", "user", "", "", null, null, null, null, null, null,
        User.Ref("m"), User.Ref("p"), User.Ref("a"), Carrier("c", null, null, null),
        plan, null, User.Restrictions(false), emptyList(), null,
        isGuest = false, isRestricted = false, isAddonsEnabled = false, isSubscribed = true,
        isActive = true, isPaying = true, isPremium = false, anonymous = false
    )

    /**
     * The id is reused in the name strings and, parsed with toInt, as a numeric argument, so it
     * must be digits or the helper throws NumberFormatException.
     */
    private fun channel(id: String, planIds: List<String>, recordable: Boolean) = StandardChannel(
        id, "name$id", "Channel $id", Channel.Type.TV, null, null, id.toInt(),
        emptyList(), planIds, emptyList(), false, false, isRecordable = recordable
    )

    /**
     * Wraps each channel in a ChannelListItem with its index and false, and passes an empty third
     * list.
     */
    private fun policy(vararg channels: Channel) =
        PlanAccessPolicy(user, channels.mapIndexed { i, c -> ChannelListItem(i, c, false) }, emptyList())

    @Test
    fun eventOfAChannelThatIsNotRecordableRefusesRecording() {
        val notRecordable = channel("1", listOf("basic"), recordable = false)
        val recordable = channel("2", listOf("basic"), recordable = true)
        val policy = policy(notRecordable, recordable)

        // Both channels share the basic plan, so only the recordable flag separates the two
        // results.
        assertFalse(policy.isEventRecordable(notRecordable.emptyEvent()))
        assertTrue(policy.isEventRecordable(recordable.emptyEvent()))
    }

    @Test
    fun recordableChannelOutsideTheUsersPlansRefusesRecordingAndPlaying() {
        val premium = channel("3", listOf("premium"), recordable = true)
        val policy = policy(premium)

        assertFalse(policy.isChannelAllowed("3"))
        assertFalse(policy.isEventRecordable(premium.emptyEvent()))
        assertFalse(policy.isEventPlayable(premium.emptyEvent()))
    }
}
