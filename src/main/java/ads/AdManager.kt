package ads

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.milevo.android.data.model.Channel

/** The app's ads: whether an ad may be shown where, and the ad tag for a request. */
interface AdManager {

    /** Where in the app an ad would be shown. */
    sealed class Placement {
        /** An app-level slot, e.g. "startApp" for the start-up interstitial. */
        data class App(val name: String) : Placement()
    }

    sealed class Request {
        /** Asks for the ad tag URL of the slot [tag]; exactly one of the callbacks is called. */
        class ByTag(
            val tag: String,
            val successCallback: (adTagUrl: String) -> Unit,
            val errorCallback: (Throwable) -> Unit
        ) : Request()
    }

    /**
     * The ad tag parameters of a plan's ads (or the app's default ones): [parameters] for every
     * stream, [categories] adds or overrides them per ad category.
     */
    data class Profile(
        val id: String,
        val parameters: Map<String, String> = emptyMap(),
        val categories: Map<String, Map<String, String>> = emptyMap()
    )

    /** The ad tag parameters that apply to one ad category. */
    data class Config(val category: String?, val parameters: Map<String, String>)

    /** The ads of one channel's stream: the channel and the ad tag parameters that apply. */
    data class Slot(val channelId: String, val channelName: String, val category: String?, val parameters: Map<String, String>)

    fun canShow(placement: Placement): Boolean

    /** Ties started/stopped to [owner]'s lifecycle instead of [setStarted] calls. */
    fun registerLifecycle(owner: LifecycleOwner)

    fun setStarted(started: Boolean)

    fun requestAd(request: Request)

    /** The ad profile of the current user's plan; null when the plan carries no ads. */
    fun currentProfile(): Profile? = null

    fun defaultProfile(): Profile = Profile("default")

    /**
     * [profile]'s parameters over [default]'s; within each, the [category]'s parameters over the
     * profile's own.
     */
    fun resolveConfig(profile: Profile?, default: Profile, category: String?): Config {
        val parameters = LinkedHashMap<String, String>()
        listOfNotNull(default, profile).forEach {
            parameters.putAll(it.parameters)
            category?.let { name -> it.categories[name] }?.let(parameters::putAll)
        }
        return Config(category, parameters)
    }

    fun adSlot(channel: Channel, config: Config): Slot =
        Slot(channel.id, channel.name, config.category, config.parameters)

    /**
     * The parameters a stream url's placeholders take, by key; [width] and [height] of the
     * player, 0 when not known.
     */
    fun urlParameters(context: Context, width: Int, height: Int, slot: Slot): Map<String, String> = slot.parameters
}
