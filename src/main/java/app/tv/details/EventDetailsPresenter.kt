/*
 * Builds and fills a Leanback details row for one event. createRowViewHolder() inflates the row
 * layout and looks up every required child view, throwing if any is absent. It stores the views in
 * binding and hands three of them to navigator. onBindViewHolder() then fills those same views
 * from a DetailsFragment.EventDetailsRow: hint texts, info icons, background and poster images
 * with channel fallbacks, navigator binding or a blocked-content toast, paged plot text, title,
 * channel and date lines, and credit lines. binding and iconWrapperMarginStart are shared between
 * the two calls, so binding always reflects the row created most recently, and PlotPagerAdapter
 * splits the plot into pages by measured text width.
 */
package app.tv.details

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.Presenter
import androidx.viewpager.widget.ViewPager
import app.tv.setup.ActionsButton
import app.tv.setup.DetailsButton
import app.tv.setup.PlayButton
import app.tv.setup.RecordingButton
import channels.ChannelManager
import com.rd.PageIndicatorView
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.icon.EventInfoIconWrapper
import components.ViewBindingWrapper
import databinding.DetailsRowBinding
import details.DetailsFragment
import events.EventRowData
import app.html.HtmlUtil
import icons.EventInfoIconBinder
import app.image.ImageLoader
import app.image.ImageRequest
import java.text.DateFormat
import java.util.Calendar
import app.log.Logger
import navigation.Navigator
import providers.StringProvider
import providers.UserProvider
import ui.PinViewFactory
import ui.ViewBinder
import utils.DeviceUtils

class EventDetailsPresenter(
    val imageLoader: ImageLoader,
    val stringProvider: StringProvider,
    val navigator: Navigator,
    val channelManager: ChannelManager,
    val userProvider: UserProvider,
    val logger: Logger
) : RowPresenter() {
    /**
     * Set by createRowViewHolder() and replaced on each call. onBindViewHolder() and setArrowsHidden() read it, so createRowViewHolder() must run
     * first, and they act on the views of the row created most recently.
     */
    lateinit var binding: DetailsRowBinding

    /**
     * Start margin of the icon wrapper as inflated from the layout, captured in
     * createRowViewHolder(). onBindViewHolder() may zero the margin on one bind and needs this
     * value to restore it on a later one. It stays 0 until a row has been created.
     */
    private var iconWrapperMarginStart = 0

    init {
        // With no header presenter, rows from this presenter get no header view.
        headerPresenter = null
    }

    /**
     * Writes into binding rather than into viewHolder, so it fills the views of the row created
     * last. Payloads are only logged; every bind redoes all fields.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?, payloads: MutableList<Any>?) {
        logger.log("DetailsRowPresenter", "onBindViewHolder($viewHolder, $payloads)")

        // The item must be an EventDetailsRow. Any other type, or null, makes this cast throw.
        val eventDetailsRow = item as DetailsFragment.EventDetailsRow
        val eventInfo = eventDetailsRow.details.eventInfo

        val infoLongPressTV = binding.infoLongPressTV
        // The string resource carries markup that this renders.
        infoLongPressTV.text = Html.fromHtml(
            stringProvider.getString(
                R.string.info_longpress
            ),
            Html.FROM_HTML_MODE_LEGACY
        )

        val pressOpenAppTV = binding.pressOpenAppTV
        pressOpenAppTV.text = Html.fromHtml(
            stringProvider.getString(
                R.string.info_open_app
            ),
            Html.FROM_HTML_MODE_LEGACY
        )

        // Every field below is derived from this one event, plus its source and the channel looked
        // up by its channel id.
        val event = eventInfo.eventHolder.getEvent()

        val eventSource = eventInfo.source
        val menuItems = eventDetailsRow.details.menuItems
        // EventRowData supplies the background, poster and source-logo URLs and the channel id
        // used for the fallbacks below.
        val eventRowData = EventRowData.create(event, eventSource)
        EventInfoIconBinder.bind(eventRowData, binding.eventInfoIconWrapper)

        // The hint keeps its space but is hidden when there are no menu items and the event is not
        // VOD.
        binding.infoLongPressTV.visibility = if (menuItems.isEmpty() && !event.isVod()) View.INVISIBLE else View.VISIBLE

        // GONE rather than INVISIBLE, so the hint takes no space for events that are not
        // external-app events.
        if (event.isExternalApp()) {
            binding.pressOpenAppTV.visibility = View.VISIBLE
        } else {
            binding.pressOpenAppTV.visibility = View.GONE
        }

        // Fall back to the channel's images when the event has none
        var imageUrl = eventRowData.backgroundUrl
        // For example, an empty backgroundUrl with a known channel loads the channel's
        // backgroundUrl. If the channel is unknown, the URL stays empty and is still passed to the
        // loader.
        val isBackgroundEmpty = imageUrl.length == 0

        if (isBackgroundEmpty) {
            imageUrl = channelManager.getChannel(eventRowData.channelId)?.backgroundUrl ?: ""
        }

        val imageRequest = ImageRequest.ImageSourceFactory.fromUrl(imageUrl)

        imageLoader.load(
            imageRequest,
            binding.backgroundIV
        )

        // The poster falls back to the channel's logo, not its background. The same variable is
        // reused, so the background URL is no longer needed after the load above.
        imageUrl = eventRowData.posterUrl

        val isPosterEmpty = imageUrl.length == 0
        if (isPosterEmpty) {
            imageUrl = channelManager.getChannel(eventRowData.channelId)?.logoUrl ?: ""
        }
        imageLoader.load(
            ImageRequest.ImageSourceFactory.fromUrl(imageUrl),
            binding.posterIV
        )

        // The source logo has no fallback; an empty URL is passed on as is.
        imageLoader.load(
            ImageRequest.ImageSourceFactory.fromUrl(eventRowData.sourceLogoUrl),
            binding.sourceLogoIV
        )

        // Adult sources are blocked when parental control hides them and the channel is not available
        val blocked = eventSource?.isAdult == true &&
                userProvider.getUser().parentalControlSettings?.isAdultContentHidden() == true &&
                channelManager.getChannel(event.channelId) == null
        // When the content is blocked, the navigator is not bound for this event, and a short
        // toast is shown on every bind of the row instead.
        if (!blocked) {
            navigator.bind(
                binding.root.context,
                event,
                Navigator.Source.Details
            )
        } else {
            Toast.makeText(binding.root.context, R.string.adult_channels_disabled_message, Toast.LENGTH_SHORT).show()
        }

        val plotViewPagerTV = binding.plotViewPagerTV
        val context = binding.root.context

        val typedValue = TypedValue()
        // The resource value is read with references resolved and passed to the adapter as the
        // page width, which the adapter converts with DeviceUtils.dpToPx.
        context.resources.getValue(R.dimen.detail_row_plot_view_pager_width, typedValue, true)
        val pagerAdapter = PlotPagerAdapter(
            context,
            HtmlUtil.toPlainText(event.description),
            typedValue.getFloat()
        )
        // The arrows depend only on the page count. A plot that fits one page, including an empty
        // description, hides both arrows, and setArrowsHidden() relies on binding already being
        // set.
        if (pagerAdapter.pageCount > 1) {
            setArrowsHidden(false)
        } else {
            setArrowsHidden(true)
        }
        // The adapter is built anew on each bind, so the pages always match the current event's
        // description.
        plotViewPagerTV.setAdapter(pagerAdapter)

        val plotViewPagerIndicator = binding.plotViewPagerIndicator
        plotViewPagerIndicator.setPadding(4)
        plotViewPagerIndicator.setRadius(4)

        plotViewPagerTV.setClipChildren(true)
        plotViewPagerTV.setClipToOutline(true)
        // The indicator cannot take focus, so D-pad focus moves between the other views and skips
        // it.
        plotViewPagerIndicator.setFocusable(false)
        plotViewPagerIndicator.setFocusableInTouchMode(false)

        // Layout adjustment for one specific device model
        if (Build.DEVICE == "HPA12_8GB") {
            plotViewPagerIndicator.layoutParams.height = DeviceUtils.dpToPx(55.0F, context)
            plotViewPagerIndicator.layoutParams.width = DeviceUtils.dpToPx(50.0F, context)
            (plotViewPagerTV.getLayoutParams() as ViewGroup.MarginLayoutParams).setMargins(
                0,
                DeviceUtils.dpToPx(4.0F, context),
                0,
                DeviceUtils.dpToPx(24.0F, context)
            )
        }

        // The slide animation applies when the pager changes page.
        plotViewPagerIndicator.setAnimationType(com.rd.animation.type.AnimationType.SLIDE)

        val titleTV = binding.titleTV

        val subtitle = event.subtitle
        val isSubtitleEmpty = subtitle == null || subtitle.length == 0
        // For example, title "News" with subtitle "Morning" gives "News | Morning". A null or
        // empty subtitle gives just "News".
        val titleText = if (isSubtitleEmpty) {
            event.title
        } else {
            "${event.title} | ${event.subtitle}"
        }
        titleTV.setText(titleText)

        val channelInfoTV = binding.channelInfoTV

        // A null season number counts as 0. The full channel info, which also takes the context,
        // is used only when both season and episode numbers are non-zero; otherwise the short form
        // is used.
        val channelInfo = if ((event.seasonNumber ?: 0) != 0 && event.episodeNumber != 0) {
            PinViewFactory.getChannelInfo(binding.root.context, event)
        } else {
            PinViewFactory.getShortChannelInfo(event)
        }
        channelInfoTV.setText(channelInfo)

        val hasCatchUp = event.isCatchUp()
        if (hasCatchUp) {
            val date = event.endDate
            if (date != null) {
                val availabilityIndicator = binding.availabilityIndicator
                // The date uses the default locale's date style. For example, an end date of March
                // 1 yields March 8 in the availability text.
                val dateFormat = DateFormat.getDateInstance()
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                // The availability shown is seven days after the event's end date. Without catch-up
                // or an end date, the indicator is left untouched.
                calendar.add(Calendar.DATE, 7)
                val availText = dateFormat.format(calendar.getTime())
                val availability = HtmlUtil.toPlainText(
                    stringProvider.getFormattedString(
                        R.string.tvup_format_availability_time,
                        availText
                    )
                )
                availabilityIndicator.setText(availability)
                binding.availabilityIndicator.setVisibility(View.VISIBLE)
            }
        }

        val dateInfoTV = binding.dateInfoTV
        // External-app and VOD events get null, which clears the date text; the margin check below
        // then treats it as empty.
        val dateInfo = if (!event.isExternalApp() && !event.isVod()) {
            PinViewFactory.getDateInfo(stringProvider, event.startDate, event.endDate)
        } else {
            null
        }

        dateInfoTV.setText(dateInfo)

        // With no date text, the icon wrapper's start margin is set to zero. Otherwise the start
        // margin from the layout is restored.
        if (binding.dateInfoTV.getText().isNullOrEmpty()) {
            (binding.eventInfoIconWrapper.getLayoutParams() as ConstraintLayout.LayoutParams).setMarginStart(0)
        } else {
            (binding.eventInfoIconWrapper.getLayoutParams() as ConstraintLayout.LayoutParams).setMarginStart(iconWrapperMarginStart)
        }

        val originalTitleTV = binding.originalTitleTV
        // Each credit line goes through setInfoText(), so a missing value hides its view.
        setInfoText(originalTitleTV, R.string.f_t_original, event.originalTitle)

        val directorsTV = binding.directorsTV
        // A list such as ["A", "B"] becomes "A, B". A null list becomes "", and an empty list also
        // joins to "", so both hide the line.
        val directors = event.directors?.joinToString(", ")
        setInfoText(directorsTV, R.string.f_direc, directors ?: "")

        val actorsTV = binding.actorsTV
        val actors = event.actors?.joinToString(", ")
        setInfoText(actorsTV, R.string.f_actor, actors ?: "")

        val producersTV = binding.producersTV
        val producers = event.producers?.joinToString(", ")
        setInfoText(producersTV, R.string.f_produc, producers ?: "")

        val writerTV = binding.writerTV
        val writers = event.writers?.joinToString(", ")
        setInfoText(writerTV, R.string.f_guion, writers ?: "")
    }

    /**
     * Inflates without attaching to parent; Leanback adds the view itself. Each id lookup goes
     * through ViewBinder.findChildView, and a missing id ends in missingView(). The guides and the
     * logo are only checked for presence and are not kept. The new views replace binding and the
     * navigator's view references, so later binds and navigator actions act on this row.
     */
    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_details_row, parent, false)
        val actionButtonsWrapperLL =
            ViewBinder.findChildView(view, R.id.actionButtonsWrapperLL) as LinearLayoutCompat?
        val requiredActionButtonsWrapperLL = actionButtonsWrapperLL
            ?: missingView(view, R.id.actionButtonsWrapperLL)
        val actorsTV =
            ViewBinder.findChildView(view, R.id.actorsTV) as TextView?
        val requiredActorsTV = actorsTV
            ?: missingView(view, R.id.actorsTV)
        val arrowLeftIV =
            ViewBinder.findChildView(view, R.id.arrowLeftIV) as ImageView?
        val requiredArrowLeftIV = arrowLeftIV
            ?: missingView(view, R.id.arrowLeftIV)
        val arrowRightTV =
            ViewBinder.findChildView(view, R.id.arrowRightTV) as ImageView?
        val requiredArrowRightTV = arrowRightTV
            ?: missingView(view, R.id.arrowRightTV)
        val availabilityIndicator =
            ViewBinder.findChildView(view, R.id.availabilityIndicator) as TextView?
        val requiredAvailabilityIndicator = availabilityIndicator
            ?: missingView(view, R.id.availabilityIndicator)
        val backgroundIV =
            ViewBinder.findChildView(view, R.id.backgroundIV) as ImageView?
        val requiredBackgroundIV = backgroundIV
            ?: missingView(
                view,
                R.id.backgroundIV
            )
        val bottomGuide =
            ViewBinder.findChildView(view, R.id.bottom_guide) as Guideline?
        bottomGuide
            ?: missingView(view, R.id.bottom_guide)
        val buttonsWrapperLL =
            ViewBinder.findChildView(view, R.id.buttonsWrapperLL) as LinearLayoutCompat?
        val requiredButtonsWrapperLL = buttonsWrapperLL
            ?: missingView(view, R.id.buttonsWrapperLL)
        val centerGuide =
            ViewBinder.findChildView(view, R.id.center_guide) as Guideline?
        centerGuide
            ?: missingView(view, R.id.center_guide)
        val channelInfoTV =
            ViewBinder.findChildView(view, R.id.channelInfoTV) as TextView?
        val requiredChannelInfoTV = channelInfoTV
            ?: missingView(view, R.id.channelInfoTV)
        val dateInfoTV =
            ViewBinder.findChildView(view, R.id.dateInfoTV) as TextView?
        val requiredDateInfoTV = dateInfoTV
            ?: missingView(view, R.id.dateInfoTV)
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val rootLayout =
            view as ConstraintLayout
        val tvupLogo =
            ViewBinder.findChildView(view, R.id.details_tvup_logo) as ImageView?
        tvupLogo
            ?: missingView(
                view,
                R.id.details_tvup_logo
            )
        val directorsTV =
            ViewBinder.findChildView(view, R.id.directorsTV) as TextView?
        val requiredDirectorsTV = directorsTV
            ?: missingView(view, R.id.directorsTV)
        val eventInfoIconWrapper =
            ViewBinder.findChildView(view, R.id.eventInfoIconWrapper) as EventInfoIconWrapper?
        val requiredEventInfoIconWrapper = eventInfoIconWrapper
            ?: missingView(
                view,
                R.id.eventInfoIconWrapper
            )
        // Captured here, before any bind can overwrite the margin, so the value comes from the
        // layout itself.
        iconWrapperMarginStart =
            (requiredEventInfoIconWrapper.getLayoutParams() as ConstraintLayout.LayoutParams).getMarginStart()
        val infoLongPressTV =
            ViewBinder.findChildView(view, R.id.infoLongPressTV) as TextView?
        val requiredInfoLongPressTV = infoLongPressTV
            ?: missingView(
                view,
                R.id.infoLongPressTV
            )
        val leftGuide =
            ViewBinder.findChildView(view, R.id.left_guide) as Guideline?
        leftGuide
            ?: missingView(view, R.id.left_guide)
        val originalTitleTV =
            ViewBinder.findChildView(view, R.id.originalTitleTV) as TextView?
        val requiredOriginalTitleTV = originalTitleTV
            ?: missingView(view, R.id.originalTitleTV)
        val plotViewPagerIndicator =
            ViewBinder.findChildView(view, R.id.plotViewPagerIndicator) as PageIndicatorView?
        val requiredPlotViewPagerIndicator = plotViewPagerIndicator
            ?: missingView(
                view,
                R.id.plotViewPagerIndicator
            )
        val plotViewPagerTV =
            ViewBinder.findChildView(view, R.id.plotViewPagerTV) as ViewPager?
        val requiredPlotViewPagerTV = plotViewPagerTV
            ?: missingView(view, R.id.plotViewPagerTV)
        val posterIV =
            ViewBinder.findChildView(view, R.id.posterIV) as ImageView?
        val requiredPosterIV = posterIV
            ?: missingView(view, R.id.posterIV)
        val pressOpenAppTV =
            ViewBinder.findChildView(view, R.id.pressOpenAppTV) as TextView?
        val requiredPressOpenAppTV = pressOpenAppTV
            ?: missingView(view, R.id.pressOpenAppTV)
        val producersTV =
            ViewBinder.findChildView(view, R.id.producersTV) as TextView?
        val requiredProducersTV = producersTV
            ?: missingView(view, R.id.producersTV)
        val rightGuide =
            ViewBinder.findChildView(view, R.id.right_guide) as Guideline?
        rightGuide
            ?: missingView(view, R.id.right_guide)
        // The availability text and badge are looked up inside this sub-layout rather than the
        // whole row. The cast at the wrap step requires the sub-layout to be a LinearLayoutCompat.
        val showAvailabilityLayout = ViewBinder.findChildView(view, R.id.showAvailabilityLayout)
            ?: missingView(
                view,
                R.id.showAvailabilityLayout
            )
        val availabilityTV =
            ViewBinder.findChildView(showAvailabilityLayout, R.id.availabilityTV) as AppCompatTextView?
        val requiredAvailabilityTV = availabilityTV
            ?: missingView(showAvailabilityLayout, R.id.availabilityTV)
        val badgeIV = ViewBinder.findChildView(showAvailabilityLayout, R.id.badgeIV) as AppCompatImageView?
        val requiredBadgeIV = badgeIV
            ?: missingView(showAvailabilityLayout, R.id.badgeIV)
        val availabilityLayout = showAvailabilityLayout as LinearLayoutCompat
        val availabilityBinding =
            ViewBindingWrapper(availabilityLayout, requiredAvailabilityTV, requiredBadgeIV, View.GONE)
        val sourceLogoIV =
            ViewBinder.findChildView(view, R.id.sourceLogoIV) as ImageView?
        val requiredSourceLogoIV = sourceLogoIV
            ?: missingView(view, R.id.sourceLogoIV)
        val titleTV =
            ViewBinder.findChildView(view, R.id.titleTV) as TextView?
        val requiredTitleTV = titleTV
            ?: missingView(view, R.id.titleTV)
        val topGuide =
            ViewBinder.findChildView(view, R.id.top_guide) as Guideline?
        topGuide
            ?: missingView(view, R.id.top_guide)
        val writerTV =
            ViewBinder.findChildView(view, R.id.writerTV) as TextView?
        val requiredWriterTV = writerTV
            ?: missingView(view, R.id.writerTV)
        // The argument order must match DetailsRowBinding's constructor. Most arguments are the
        // required views found above, in that order.
        this.binding = DetailsRowBinding(
            rootLayout,
            requiredActionButtonsWrapperLL,
            requiredActorsTV,
            requiredArrowLeftIV,
            requiredArrowRightTV,
            requiredAvailabilityIndicator,
            requiredBackgroundIV,
            requiredButtonsWrapperLL,
            requiredChannelInfoTV,
            requiredDateInfoTV,
            requiredDirectorsTV,
            requiredEventInfoIconWrapper,
            requiredInfoLongPressTV,
            requiredOriginalTitleTV,
            requiredPlotViewPagerIndicator,
            requiredPlotViewPagerTV,
            requiredPosterIV,
            requiredPressOpenAppTV,
            requiredProducersTV,
            availabilityBinding,
            requiredSourceLogoIV,
            requiredTitleTV,
            requiredWriterTV
        )
        val context = parent.getContext()
        RecordingButton(context)
        DetailsButton(context)
        PlayButton(context)
        ActionsButton(context)
        // The availability layout stacks its children.
        availabilityLayout.setOrientation(LinearLayoutCompat.VERTICAL)
        // Copies the text view's current params into LinearLayoutCompat params and sets a top
        // margin of spacing_small with zero elsewhere. Setting them back makes the text sit below
        // the badge in the vertical stack.
        val layoutParams: ViewGroup.MarginLayoutParams =
            LinearLayoutCompat.LayoutParams(requiredAvailabilityTV.getLayoutParams())
        layoutParams.setMargins(
            0,
            requiredAvailabilityTV.getResources().getDimensionPixelSize(R.dimen.spacing_small),
            0,
            0
        )
        requiredAvailabilityTV.setLayoutParams(layoutParams)
        // The navigator keeps these views. Because they are reassigned on every create, it always
        // points at the latest row's availability text, badge and button layout.
        navigator.availabilityTextView = requiredAvailabilityTV
        navigator.badgeImageView = requiredBadgeIV
        navigator.buttonsLayout = requiredButtonsWrapperLL
        return RowPresenter.ViewHolder(rootLayout)
    }

    /**
     * Returning Nothing lets each elvis branch above type-check as non-null. The message holds the
     * full resource name, in the form package:type/entry, of the missing id.
     */
    private fun missingView(view: View, id: Int): Nothing {
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(id)}"
        )
    }

    /**
     * A null or empty value hides the view. Otherwise it shows as "<b>label</b>: value" rendered
     * from HTML.
     */
    fun setInfoText(view: TextView, labelRes: Int, desc: String?) {
        if (desc == null || desc.length == 0) {
            view.setVisibility(View.GONE)
        } else {
            // For example, label "Director" with value "A, B" renders as a bold "Director"
            // followed by ": A, B". The value is inserted into the HTML as given.
            view.setText(Html.fromHtml(String.format("<b>%s</b>: %s", stringProvider.getString(labelRes), desc), Html.FROM_HTML_MODE_LEGACY))
            view.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Hidden arrows take no layout space.
     */
    fun setArrowsHidden(hidden: Boolean) {
        // Both arrows always share one visibility. onBindViewHolder() calls this with the result
        // of the page-count check.
        val visibility = if (hidden) View.GONE else View.VISIBLE
        binding.arrowLeftIV.setVisibility(visibility)
        binding.arrowRightTV.setVisibility(visibility)
    }

    /**
     * Computes all pages once in init from the plain-text plot. pageCount, getCount() and the
     * positions used in instantiateItem() all come from the same pages list.
     */
    inner class PlotPagerAdapter(
        val context: Context,
        text: String,
        val pageWidth: Float
    ) : androidx.viewpager.widget.PagerAdapter() {
        /**
         * textSizeSp is used only to measure the text. maxLines is used both as the page limit in
         * measuring and as the line cap on each page's TextView.
         */
        val textSizeSp = 15.0F
        val maxLines = 5
        val pages: List<String>
        val pageCount: Int

        init {
            // Splits the text word by word into pages that fit within maxLines lines of pageWidth
            val pagesAux = mutableListOf<String>()
            // Line breaks become spaces so the width measurement treats the plot as one run of text.
            val singleLine = text.replace("\n", " ")
            val separator = " "
            // Splitting on single spaces keeps empty strings between repeated spaces as their own
            // parts, and each part is appended with a trailing space.
            val textAux = singleLine.split(separator)
            val combinedText = StringBuilder()
            // For each word, the text collected so far, before this word, is measured as one line,
            // and its width is divided by the page width in pixels to estimate the line count. For
            // example, with a page width of 500 px, a run 2400 px wide gives 4.8, below 5, so the
            // word is appended. A run 2600 px wide gives 5.2, so the page is closed first.
            textAux.forEachIndexed { index, part ->
                val currentText = combinedText.toString()
                val bounds = Rect()
                // A fresh Paint is set up for every word, with 15 sp converted to pixels using the
                // display metrics and the sans-serif-light typeface.
                val paint = Paint().apply {
                    textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        textSizeSp,
                        context.getResources().getDisplayMetrics()
                    )
                    typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
                    getTextBounds(currentText, 0, currentText.length, bounds)
                }

                if (bounds.width().toDouble() / DeviceUtils.dpToPx(pageWidth, context) < maxLines) {
                    combinedText.append(part, separator)
                } else {
                    // The collected text becomes a page, and the current word starts the next one,
                    // so no word is dropped at a page break.
                    pagesAux.add(combinedText.toString())
                    combinedText.setLength(0)
                    combinedText.append(part, separator)
                }

                // The last word always flushes what remains. If the last word itself started a new
                // page, it becomes a page of its own. An empty description splits into one empty
                // part, so it still yields exactly one page holding a single space.
                if (index == textAux.size - 1) {
                    pagesAux.add(combinedText.toString())
                }
            }

            // The page list is copied into a read-only list, and the count is fixed from it.
            pages = pagesAux.toList()
            pageCount = pages.size
        }

        /**
         * Each page is a new TextView added to the container and returned as its key. isViewFromObject() matches
         * it by identity and destroyItem() removes it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return TextView(context).apply {
                setTextAppearance(R.style.TvText_Normal_Light)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                text = pages[position]
                // The label makes this refer to the adapter's maxLines. Inside apply, an
                // unqualified maxLines would name the TextView's own property.
                maxLines = this@PlotPagerAdapter.maxLines
                container.addView(this)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The item is the TextView returned by instantiateItem(), so this cast holds for pages
            // this adapter made.
            container.removeView(item as TextView)
        }

        /**
         * Equals pageCount, because both come from the same fixed list.
         */
        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, item: Any): Boolean {
            // Identity comparison works because instantiateItem() returns the page view itself as
            // its key.
            return item === view
        }
    }
}
