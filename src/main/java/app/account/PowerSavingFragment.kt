/*
 * Lists the catalogue's apps in a one-column grid, each row with the key bound to it. A key
 * pressed on a row goes to RemoteConfigurationViewModel as a key-and-package entry. The factory
 * comes from the activity's component on attach. The view model is made in onViewCreated: its apps
 * and keys lists feed showRows, and its errors go to AcceptErrorHandler.
 */
package app.account

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.home.sections.ChildSection
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeEvents
import base.BaseActivity
import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import com.milevo.android.data.model.App
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.settings.user.AcceptErrorHandler
import com.milevo.tvapp.view.settings.user.RemoteConfigurationViewModel
import presenters.TextCellPresenter

/**
 * Remote-control keys: the apps of the catalogue, each with the key bound to it. Pressing a
 * programmable key on an app binds the key to it; pressing its own key again unbinds it. A key or
 * an app bound already is replaced after the user confirms.
 */
class PowerSavingFragment : Fragment(), ChildSection {

    lateinit var globalViewModelFactory: GlobalViewModelFactory
    lateinit var remoteConfigurationViewModel: RemoteConfigurationViewModel

    /**
     * bindRow fills each cell and sets its key listener; the second lambda clears that listener
     * again.
     */
    private val rowsAdapter = ArrayObjectAdapter(TextCellPresenter(::bindRow) { it.setOnKeyListener(null) })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host is a BaseActivity whose component is an
        // AppComponent.
        globalViewModelFactory = ((context as BaseActivity).component() as AppComponent).globalViewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(root.context).apply {
            setTextColor(Color.WHITE)
            setText(R.string.power_saving_title)
        })
        // One column and no shadows: each app is one row of text.
        val gridPresenter = VerticalGridPresenter(0, false).apply {
            numberOfColumns = 1
            shadowEnabled = false
        }
        // The grid is created and bound to rowsAdapter once, here, so later setItems calls on the
        // adapter show in it without binding again.
        val holder = gridPresenter.onCreateViewHolder(root)
        gridPresenter.onBindViewHolder(holder, rowsAdapter)
        root.addView(holder.view)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        remoteConfigurationViewModel = ViewModelProvider(this, globalViewModelFactory)[RemoteConfigurationViewModel::class.java]
        // A row needs both lists, so a change to either one redraws all rows from the current
        // values of both.
        remoteConfigurationViewModel.apps.observe(viewLifecycleOwner) { showRows() }
        remoteConfigurationViewModel.keys.observe(viewLifecycleOwner) { showRows() }
        val acceptErrorHandler = AcceptErrorHandler(this)
        remoteConfigurationViewModel.errorEvents.observeEvents(viewLifecycleOwner) { acceptErrorHandler(it) }
        // Starts loading apps and keys; until either arrives, showRows is not called and the grid
        // stays empty.
        remoteConfigurationViewModel.loadConfiguration()
    }

    /** Binds keyCode to the app, or unbinds it when it is the app's key already. */
    fun bindKey(keyCode: Int, app: App) {
        // An app with no package name cannot be bound, and the press is dropped.
        val packageName = app.packageName ?: return
        remoteConfigurationViewModel.addConfiguration(AppKeyConfigurationEntity(keyCode, packageName))
    }

    private fun showRows() {
        val keys = remoteConfigurationViewModel.keys.value ?: emptyList()
        // Each app takes the first key whose packageName matches. For example, keys [(red, "a.b")]
        // and apps a.b and c.d give a.b with red and c.d with null, which shows as unbound.
        val rows = (remoteConfigurationViewModel.apps.value ?: emptyList()).map { app ->
            AppKeyRow(app, keys.firstOrNull { it.packageName == app.packageName }?.keyCode)
        }
        rowsAdapter.setItems(rows, null)
    }

    override fun getRowsAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getChildFragment(): Fragment = this

    class AppKeyRow(val app: App, val keyCode: Int?)

    private fun bindRow(view: TextView, item: Any?) {
        val row = item as AppKeyRow
        val key = row.keyCode?.let { getString(R.string.power_saving_key, it) } ?: getString(R.string.power_saving_unbound)
        view.text = "${row.app.name ?: row.app.packageName}: $key"
        /**
         * Only key-up is handled, so a held key binds once and not on every repeat. Other keys
         * return false and still move focus.
         */
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode in BINDABLE_KEYS) {
                bindKey(keyCode, row.app)
                true
            } else {
                false
            }
        }
    }

    /**
     * Fourteen keys in all: four colour keys plus KEYCODE_0 to KEYCODE_9, a range that works
     * because the digit key codes are consecutive.
     */
    companion object {
        /** The keys of the remote that can open an app: the four colour keys and the digits. */
        val BINDABLE_KEYS = setOf(
            KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_PROG_GREEN, KeyEvent.KEYCODE_PROG_YELLOW, KeyEvent.KEYCODE_PROG_BLUE
        ) + (KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9)
    }
}
