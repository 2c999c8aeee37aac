package com.milevo.tvapp.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import base.BaseActivity
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import yc.AnalyticsEvents

/**
 * The home screen: the home menu with its pages. The pages report what the user chooses as
 * [AnalyticsEvents] to [homeEvents], which hands them to [homeActivityCoordinator].
 */
class HomeActivity : BaseActivity() {

    /** True while the player fills the screen. */
    var isPlayerVisible: Boolean = false

    lateinit var homeActivityCoordinator: EventActionsPresenter
    lateinit var homeViewModel: HomeViewModel

    /** Where the pages send the user's choices. */
    val homeEvents: (AnalyticsEvents) -> Unit = HomeEventHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device.TvChecks.init(this)
        setContentView(FrameLayout(this).apply { id = CONTENT_ID })
        val component = component() as AppComponent
        homeViewModel = ViewModelProvider(this, HomeViewModelFactory(component))[HomeViewModel::class.java]
        homeActivityCoordinator = EventActionsPresenter(this)
        // Back from the menu with nothing under it leaves home.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0 && !isPlayerVisible) {
                finish()
            }
        }
        if (savedInstanceState == null) {
            showMenu(intent.getIntExtra(MENU_STARTING_INDEX, -1), false)
        }
    }

    /** Puts the home menu over the screen, with the row at [startingIndex] selected (-1: none). */
    fun showMenu(startingIndex: Int, forceVisibility: Boolean) {
        if (homeMenu() != null) {
            return
        }
        val menu = HomeMenuFragment()
        menu.arguments = bundleOf(
            MENU_STARTING_INDEX to startingIndex,
            MENU_FORCE_VISIBILITY to forceVisibility,
        )
        supportFragmentManager.commit {
            add(CONTENT_ID, menu, HomeMenuFragment.TAG)
            addToBackStack(HomeMenuFragment.TAG)
        }
    }

    fun homeMenu(): HomeMenuFragment? = supportFragmentManager.findFragmentByTag(HomeMenuFragment.TAG) as? HomeMenuFragment

    private class HomeViewModelFactory(private val component: AppComponent) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(
                DeviceInteractor(SelectedDeviceRepository(component.a())),
                component.eventTrackerProvider.get(),
                component.commonProvider.get(),
            ) as T
        }
    }

    companion object {
        val CONTENT_ID = android.R.id.content + 1

        /** The menu row to select as home opens (an int extra; -1 or none: the first). */
        const val MENU_STARTING_INDEX = "starting_index"
        const val MENU_FORCE_VISIBILITY = "force_visibility"

        /** Opens home with the extras and data of [intent] (a deep link, the referrer, ...). */
        @JvmStatic
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(Intent(intent).setClass(activity, HomeActivity::class.java))
        }
    }
}
