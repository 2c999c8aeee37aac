/*
 * Robolectric tests of how PlaybackManager decides whether a channel may play when it has a
 * PlaybackAccess built from a parental check and a plan-based policy. The user has only the
 * "basic" plan, and the policy is built from that user and two channels, one in "basic" and one in
 * "premium". channelSetup is replaced with a recorder, so "played" means the channel reached
 * setup. The tests show that the plan check refuses channels outside the plan, and that a failing
 * parental check does not block a channel of the plan.
 */
package com.milevo.tvapp.playback

import access.AccessPolicy
import access.policy.PlanAccessPolicy
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.StandardChannel
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackAccessTest {

    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) {}
        override fun logEvent(property: Logger.UserProperty) {}
        override fun logError(throwable: Throwable) {}
    }

    private val plan = UserPlan(
        "basic", "Basic", null, null, null, null,
        UserPlanFeatures(allowRecord = true, channelOrdering = false),
        isActive = true, isExtended = false, isFlagged = false
    )

    /**
     * The user's plan is "basic", which is the list entry that channel() matches against.
     */
    private val user = User(
        "u1", "user", "", "", null, null, null, null, null, null,
        User.Ref("m"), User.Ref("p"), User.Ref("a"), Carrier("c", null, null, null),
        plan, null, User.Restrictions(false), emptyList(), null,
        isGuest = false, isRestricted = false, isAddonsEnabled = false, isSubscribed = true,
        isActive = true, isPaying = true, isPremium = false, anonymous = false
    )

    /**
     * id.toInt() fills a numeric field, so channel ids must be numeric. planIds lists the plans
     * that carry the channel.
     */
    private fun channel(id: String, planIds: List<String>) = StandardChannel(
        id, "name$id", "Channel $id", Channel.Type.TV, null, null, id.toInt(),
        emptyList(), planIds, emptyList(), false, false
    )

    private val basic = channel("1", listOf("basic"))
    private val premium = channel("2", listOf("premium"))

    private val capabilities = object : UserCapabilitiesControllerProvider {
        override fun update(policy: access.AccessPolicy) = Unit
        // A new policy is built on each get(), with list positions 0 and 1 from mapIndexed. update
        // is ignored.
        override fun get(): AccessPolicy =
            PlanAccessPolicy(user, listOf(basic, premium).mapIndexed { i, c -> ChannelListItem(i, c, false) }, emptyList())
    }

    /**
     * Always allows, so only the plan decides.
     */
    private val noPin = object : ParentalControlHandler {
        override fun checkAccess(source: MinimalSourceInfo): Single<ParentalControlHandler.Result> =
            Single.just(ParentalControlHandler.Result.Allowed)
    }

    private fun manager(played: MutableList<Channel>) =
        PlaybackManager(RuntimeEnvironment.getApplication(), PlaybackAccess(noPin, capabilities), logger).apply {
            // Records each channel passed to setup instead of starting real playback.
            channelSetup = { played += it }
        }

    @Test
    fun channelOutsideTheUsersPlansIsRefusedAndNotPlayed() {
        val played = mutableListOf<Channel>()
        val pm = manager(played)

        pm.playChannel(premium)

        assertTrue(played.isEmpty())
        assertNull(pm.playingChannel())
        // Refusal is reported through the status, with nothing played and no current channel.
        assertTrue(pm.status.value is PlaybackManager.Status.Failure)
    }

    @Test
    fun channelOfTheUsersPlanPlays() {
        val played = mutableListOf<Channel>()
        val pm = manager(played)

        pm.playChannel(basic)

        assertEquals(listOf<Channel>(basic), played)
        assertEquals(PlaybackManager.Status.Playing(basic), pm.status.value)
    }

    @Test
    fun failureOfTheParentalCheckStillLetsAChannelOfThePlanPlay() {
        // The parental check fails with an error rather than a refusal.
        val failing = object : ParentalControlHandler {
            override fun checkAccess(source: MinimalSourceInfo): Single<ParentalControlHandler.Result> =
                Single.error(IllegalStateException("settings unavailable"))
        }
        val played = mutableListOf<Channel>()
        val pm = PlaybackManager(RuntimeEnvironment.getApplication(), PlaybackAccess(failing, capabilities), logger).apply {
            channelSetup = { played += it }
        }

        pm.playChannel(basic)

        // The error is not treated as a refusal: the plan's channel still plays.
        assertEquals(listOf<Channel>(basic), played)
    }
}
