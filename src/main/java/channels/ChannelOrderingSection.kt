/*
 * Shows the user's channels as a one-column grid with Save and Close buttons above it, and
 * reorders them with two clicks. The first click stores a position in picked; the second click
 * asks the view model to move the picked channel there. The view model comes from the application
 * component's factory in onViewCreated and gets a ChannelListUpdater over the playback manager.
 * Its channels LiveData then refills the adapter.
 */
package channels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.home.sections.ChildSection
import app.ui.click.NavClickListener
import base.BaseActivity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.tivify.app.tv.R
import presenters.TextCellPresenter

/**
 * Channel ordering: the user's channels in their order. A click picks a channel up, the next
 * click puts it at the place of the channel clicked.
 */
class ChannelOrderingSection : Fragment(), ChildSection {

    lateinit var viewModel: ChannelOrderingViewModel
    /**
     * The presenter calls bindChannel for each row, so each label depends on picked and on the
     * item's position in this adapter.
     */
    private val rowsAdapter = ArrayObjectAdapter(TextCellPresenter(::bindChannel))
    /** The position of the channel picked up, or null. */
    var picked: Int? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The grid presenter is driven by hand: its view holder is created and bound to
        // rowsAdapter here, and its view goes into the layout built below.
        val gridPresenter = VerticalGridPresenter(0, false).apply {
            numberOfColumns = 1
            shadowEnabled = false
            onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ -> onChannelClicked(rowsAdapter.indexOf(item)) }
        }
        // When no container is given, a bare FrameLayout serves as the parent the presenter
        // creates its view against.
        val holder = gridPresenter.onCreateViewHolder(container ?: ViewGroupHolder(inflater.context))
        gridPresenter.onBindViewHolder(holder, rowsAdapter)
        // Save keeps the order shown and closes the screen; close leaves it as it is.
        val buttons = LinearLayout(inflater.context).apply {
            addView(Button(context).apply { setText(R.string.channel_ordering_save); setOnClickListener(NavClickListener(this@ChannelOrderingSection, 0)) })
            addView(Button(context).apply { setText(R.string.close); setOnClickListener(NavClickListener(this@ChannelOrderingSection, 1)) })
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            // A height of 0 with weight 1 lets the grid take all the height left under the
            // buttons.
            addView(holder.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless the host activity is a BaseActivity whose component is
        // an AppComponent.
        val factory = ((requireActivity() as BaseActivity).component() as AppComponent).globalViewModelFactoryProvider.get()
        viewModel = ViewModelProvider(this, factory)[ChannelOrderingViewModel::class.java]
        // The updater is set each time the view is created, replacing any earlier one, before load
        // starts.
        viewModel.channelListUpdater = channellist.ChannelListUpdater(
            ((requireActivity() as BaseActivity).component() as AppComponent).playbackManagerProvider.get()
        )
        // setItems with a null DiffCallback replaces the whole list whenever the LiveData changes.
        viewModel.channels.observe(viewLifecycleOwner) { rowsAdapter.setItems(it, null) }
        viewModel.load()
    }

    /**
     * Example: clicks on rows 2 and then 5 set picked to 2, then clear it and call move(2, 5).
     * Clicking the same row twice calls move with equal positions, which the view model ignores.
     */
    fun onChannelClicked(position: Int) {
        val from = picked
        if (from == null) {
            picked = position
        } else {
            picked = null
            viewModel.move(from, position)
        }
        // Every row is rebound, so the marker leaves the old row and appears on the new one.
        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size())
    }

    /**
     * Wraps this fragment so that a BrowseSupportFragment host can show it as its main fragment.
     */
    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getChildFragment(): Fragment = this

    private class ViewGroupHolder(context: Context) : android.widget.FrameLayout(context)

    private fun bindChannel(view: TextView, item: Any?) {
        val channel = item as UserChannelListItemEntity
        val position = rowsAdapter.indexOf(item)
        /**
         * Example: the item at index 2, when picked, reads "> 3. " followed by its name.
         */
        view.text = (if (position == picked) "> " else "") + "${position + 1}. ${channel.name}"
    }
}
