package app.home.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.leanback.app.BrowseSupportFragment
import com.milevo.tivify.app.tv.R
import eventactions.EventActionsManager

/**
 * A home menu page: hosts the page that its [PageProvider] builds and stands for it in the
 * browse screen.
 */
open class HostFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /** Builds the page; it needs a no-argument constructor, as the host rebuilds it by class. */
    interface PageProvider {
        fun createPage(): Page
    }

    /** A page is a fragment. */
    interface Page

    val eventActionsManager = EventActionsManager()

    lateinit var mRowsFragmentDock: View

    /** True while the focus is in the menu rather than in the page. */
    var isMenuFocused = false
        private set

    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    /** The page shown, once the host's view exists. */
    val page: Page?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.host_page_dock) as? Page else null

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = mainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dock = FrameLayout(inflater.context)
        dock.id = R.id.host_page_dock
        mRowsFragmentDock = dock
        return dock
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.host_page_dock) == null) {
            val providerClass = requireArguments().getString(PROVIDER_CLASS_KEY)
            val provider = Class.forName(providerClass!!).getDeclaredConstructor().apply { isAccessible = true }
                .newInstance() as PageProvider
            childFragmentManager.commit {
                add(R.id.host_page_dock, provider.createPage() as Fragment)
            }
        }
        mainFragmentAdapter.fragmentHost?.notifyViewCreated(mainFragmentAdapter)
        mainFragmentAdapter.fragmentHost?.notifyDataReady(mainFragmentAdapter)
    }

    fun setMenuFocused(focused: Boolean) {
        isMenuFocused = focused
    }

    /** The page has nothing to show: the focus stays in the menu. */
    fun onChildEmpty() {
        setMenuFocused(true)
    }

    /** The page shows a message instead of rows. */
    fun onMessageShown() {
        setMenuFocused(true)
    }

    companion object {
        const val PROVIDER_CLASS_KEY = "page_provider"

        @JvmStatic
        fun create(provider: PageProvider): HostFragment = HostFragment().apply {
            arguments = bundleOf(PROVIDER_CLASS_KEY to provider.javaClass.name)
        }
    }
}
