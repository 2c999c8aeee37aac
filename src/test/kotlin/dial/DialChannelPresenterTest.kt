/*
 * Binds DialChannelPresenter rows under an access policy that allows every channel except
 * ch-deporte1, with an image loader that does nothing, and reads back two alphas: the row view's
 * and the dial number's. The three cases give the presenter's rules: an allowed channel stays
 * fully opaque, a disallowed one dims only its dial number to 0.5, and a removed item dims the
 * whole row to 0.5 while its dial stays at 1.
 */
package dial

import access.AccessPolicy
import access.policy.DefaultAccessPolicy
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.image.ImageLoader
import app.image.ImageRequest
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.StandardChannel
import com.milevo.tivify.app.tv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialChannelPresenterTest {

    private val sportsOutsideThePlan = object : UserCapabilitiesControllerProvider {
        override fun update(policy: AccessPolicy) = Unit
        // Delegates every other policy method to DefaultAccessPolicy and changes only the
        // per-channel check.
        override fun get(): AccessPolicy = object : AccessPolicy by DefaultAccessPolicy {
            override fun isChannelAllowed(channelId: String) = channelId != "ch-deporte1"
        }
    }

    private val noImages = object : ImageLoader {
        // Does nothing, so binding makes no image request.
        override fun load(imageRequest: ImageRequest, to: android.widget.ImageView) = Unit
    }

    private fun item(id: String, dial: Int, removed: Boolean = false) = ChannelListItem(
        dial, StandardChannel(id, id, "Title $id", Channel.Type.TV, null, null, dial, emptyList(), emptyList(), emptyList(), false, false),
        false, removed
    )

    /** Binds [item] and gives the alpha of the row and of its dial number. */
    private fun bound(item: ChannelListItem): Pair<Float, Float> {
        val presenter = DialChannelPresenter(sportsOutsideThePlan, noImages)
        // A new presenter and holder for each item, so nothing from an earlier bind carries over.
        val holder = presenter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        presenter.onBindViewHolder(holder, item)
        return Pair(holder.view.alpha, holder.view.findViewById<TextView>(R.id.dialTV)!!.alpha)
    }

    @Test
    fun aChannelOutsideThePlanIsDimmedAndARemovedOneDimsItsWholeRow() {
        assertEquals(Pair(1f, 1f), bound(item("ch-noticias24", 1)))
        // The policy does not allow this channel, so the row stays at 1 while dialTV drops to 0.5.
        assertEquals(Pair(1f, 0.5f), bound(item("ch-deporte1", 3)))
        assertEquals(Pair(0.5f, 1f), bound(item("ch-cine-clasico", 2, removed = true)))
    }
}
