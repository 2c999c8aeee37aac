/*
 * Apps page built on RowsPage. It wraps the rows view in a frame together with a hidden, centred
 * message, asks AppsViewModel to load the apps, and turns the result into rows. The message is
 * shown when no row results or when loading reports an error. Choosing a card launches the app by
 * its package name, and no analytics event is sent for any choice.
 */
package placeholder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.Row
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.epg.AppsLoader
import app.home.sections.RowsPage
import app.home.sections.TitleCardPresenter
import app.launcher.AppLauncher
import app.viewmodel.observeEvents
import apps.AppsViewModel
import com.milevo.android.data.model.App
import com.milevo.tivify.app.tv.R
import yc.AnalyticsEvents

/**
 * The apps page: the featured apps of the catalogue, then a row per category; choosing an app
 * opens it. With no apps there is nothing to show yet but a short message.
 */
class PlaceholderFragment : RowsPage() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The rows view is added first, so the message added after it draws on top.
            addView(super.onCreateView(inflater, this, savedInstanceState))
            addView(TextView(inflater.context).apply {
                id = R.id.placeholder_message
                gravity = Gravity.CENTER
                setText(R.string.home_page_empty)
                isVisible = false
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

    override fun startLoading(component: AppComponent) {
        // The view model is scoped to this fragment and observed with viewLifecycleOwner, so this
        // must run after the view exists.
        val apps = ViewModelProvider(this, component.getViewModelFactory())[AppsViewModel::class.java]
        apps.apps.observe(viewLifecycleOwner) { showApps(it) }
        apps.errorEvents.observeEvents(viewLifecycleOwner) { error ->
            showError(error)
            // Shown on error, whatever rows are already on screen.
            requireView().requireViewById<View>(R.id.placeholder_message).isVisible = true
        }
        apps.loadApps()
    }

    private fun showApps(apps: AppsLoader.FullApps) {
        val cards = TitleCardPresenter { item -> Pair((item as App).name, null) }
        // The featured row gets id 0. Category rows take ids from 1 in the order left after
        // filtering: with categories A (empty), B and C, B gets 1 and C gets 2.
        val featured = if (apps.featuredApps.isEmpty()) emptyList()
        else listOf(row(0L, getString(R.string.apps_featured), cards, apps.featuredApps))
        val rows: List<Row> = featured + apps.standardApps.filter { it.apps.isNotEmpty() }.mapIndexed { index, group ->
            row(index + 1L, group.category.title, cards, group.apps)
        }
        // With no featured apps and every category empty there are no rows, so the message shows
        // over an empty page.
        requireView().requireViewById<View>(R.id.placeholder_message).isVisible = rows.isEmpty()
        showRows(rows)
    }

    /** Opens the chosen app. */
    override fun choose(item: Any) {
        (item as? App)?.packageName?.let { AppLauncher(requireActivity()).launch(it) }
    }

    override fun eventFor(item: Any): AnalyticsEvents? = null
}
