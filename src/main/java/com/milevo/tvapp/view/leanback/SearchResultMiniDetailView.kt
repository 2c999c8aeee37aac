/*
 * Builds a horizontal panel in code: an image on the left, a column of title, description and
 * upgrade text that takes the remaining width, and the upgrade badge on the right. Call init
 * before bind, because images load only once a loader is set; without it bind still fills the
 * texts and blanks the image. bind sends each kind of result to show. show never touches the two
 * upgrade views, so callers set them through their public fields. clear hides them again.
 */
package com.milevo.tvapp.view.leanback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import app.image.ImageRequest
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import providers.StringProvider

/**
 * The panel over the search results with the focused result: its image, title and description,
 * and the badge and text that invite to upgrade the plan when the plan doesn't include it.
 */
class SearchResultMiniDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context).apply { setTextAppearance(R.style.TvText_Large) }
    private val descriptionView = TextView(context).apply { setTextAppearance(R.style.TvText_Normal_Light) }
    val upgradePlanBadgeIV = ImageView(context).apply { visibility = View.GONE }
    val upgradePlanTV = TextView(context).apply { visibility = View.GONE }

    private var imageLoader: ImageLoader? = null
    private var stringProvider: StringProvider? = null

    init {
        orientation = HORIZONTAL
        val size = resources.getDimensionPixelSize(R.dimen.carrier_logo_width)
        // The image height is the width times 9/16, rounded down by integer division; a width of
        // 320 px gives 180 px.
        addView(imageView, LayoutParams(size, size * 9 / 16))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(titleView)
        texts.addView(descriptionView)
        texts.addView(upgradePlanTV)
        // A width of 0 with weight 1 lets the text column fill whatever space the image and the
        // badge leave.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(upgradePlanBadgeIV)
    }

    /**
     * Until this is called, imageLoader is null and show loads no picture.
     */
    fun init(imageLoader: ImageLoader, stringProvider: StringProvider) {
        this.imageLoader = imageLoader
        this.stringProvider = stringProvider
    }

    /** Shows a channel, a channel card, an event or an app found by the search. */
    fun bind(item: Any?) {
        when (item) {
            is ChannelCardWithEvent -> show(item.channel.title ?: item.channel.name, item.event.title, item.channel.logoUrl)
            is Channel -> show(item.title ?: item.name, null, item.logoUrl)
            is Event -> show(item.title, item.synopsis ?: item.description, item.imageUrl)
            else -> clear()
        }
    }

    /**
     * Reads the text now on screen, which is empty after clear, or after a bind whose result has
     * no title.
     */
    fun title(): CharSequence = titleView.text

    fun clear() {
        titleView.text = ""
        descriptionView.text = ""
        imageView.setImageDrawable(null)
        upgradePlanBadgeIV.visibility = View.GONE
        upgradePlanTV.visibility = View.GONE
    }

    /**
     * The old picture is removed first, so the previous result's image does not stay visible while
     * the new one loads or when the new result has no URL.
     */
    private fun show(title: String?, description: String?, imageUrl: String?) {
        titleView.text = title ?: ""
        descriptionView.text = description ?: ""
        imageView.setImageDrawable(null)
        if (imageUrl != null) imageLoader?.load(ImageRequest.ImageSourceFactory.fromUrl(imageUrl), imageView)
    }
}
