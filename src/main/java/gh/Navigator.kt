package gh

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.AnalyticsManager
import app.html.LoginHandler
import app.image.ImageLoader
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import device.DeviceSpecProvider
import eventactions.EventActionsFragmentPresenter
import providers.ForegroundActivityListener
import providers.StringProvider
import providers.UserProvider

/**
 * The invitation to upgrade the plan on a screen: the badge and text bound to it are shown for
 * the content the user's plans don't include, and hidden for the rest.
 */
class Navigator(
    private val capabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    private val eventActionsManager: EventActionsFragmentPresenter,
    private val analyticsManager: AnalyticsManager,
    private val loginHandler: LoginHandler,
    private val userProvider: UserProvider,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val imageLoader: ImageLoader,
    private val stringProvider: StringProvider,
    private val foregroundActivityListener: ForegroundActivityListener
) {

    private var badge: ImageView? = null
    private var text: TextView? = null

    fun bindUpgradeBadge(view: ImageView) {
        badge = view
        view.setImageResource(R.drawable.warning)
        view.visibility = View.GONE
    }

    fun bindUpgradeText(view: TextView) {
        text = view
        view.text = stringProvider.getString(R.string.search_upgrade_plan)
        view.visibility = View.GONE
    }

    /** Shows the invitation when the plans don't include [item] (a channel or an event). */
    fun showFor(item: Any?) {
        val policy = capabilitiesControllerProvider.get()
        val allowed = when (item) {
            is ChannelCardWithEvent -> policy.isChannelAllowed(item.channel.id)
            is Channel -> policy.isChannelAllowed(item.id)
            is Event -> item.channelId.isEmpty() || policy.isEventAllowed(item)
            else -> true
        }
        val visibility = if (allowed) View.GONE else View.VISIBLE
        badge?.visibility = visibility
        text?.visibility = visibility
    }
}
