/*
 * Refreshes the channel header of the piloto overlay when the current channel changes. The overlay
 * root is made visible with the channel info hidden first. For a non-null channel, the logo,
 * feature icons, name and guide buttons are filled in before the info is unhidden. A null channel
 * leaves the info hidden.
 */
package app.piloto

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import app.image.ImageRequest
import app.image.ImageSource.UrlSource
import com.milevo.android.data.model.Channel

internal class ChannelInfoObserver(private val owner: PilotoFragment) : (Channel?) -> Unit {
    override fun invoke(channel: Channel?) {
        owner.setChannelInfoHidden(true)
        owner.binding!!.root.visibility = View.VISIBLE
        // The options button is only shown on this device model
        if (Build.DEVICE != "HPA12_8GB") {
            owner.optionsButton.visibility = View.INVISIBLE
        } else {
            owner.optionsButton.visibility = View.VISIBLE
        }

        if (channel == null) {
            owner.setChannelInfoHidden(true)
        } else {

            // A missing logo URL is passed as an empty string, with a transparent drawable as the
            // request's second argument.
            owner.imageLoader.load(ImageRequest(UrlSource(channel.logoUrl ?: ""), ColorDrawable(Color.TRANSPARENT)), owner.binding!!.pilotoView.channelLogoC)

            // The replay flag is true only when the view model has a current event that is
            // replayable. A null event counts as false.
            owner.binding!!.pilotoView.channelInfoIconsWrapper.bind(
                channel,
                owner.userProvider.user.plan.features,
                owner.userProvider.user.isSubscribed,
                owner.pilotoViewModel.currentEvent.value?.replayable == true
            )
            owner.binding!!.pilotoView.channelNameTV.text = channel.title

            owner.setGuideButtonsVisible(true)
            owner.setChannelInfoHidden(false)
        }
    }

}
