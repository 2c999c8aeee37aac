/*
 * Hosts one home menu section. It reads a RouteSource from its arguments, builds the section's
 * first child screen from it, and places that screen in childFragmentHolderFL. Back handling and
 * the browse fragment's transition calls are forwarded to whichever ChildSection currently
 * occupies that holder. Instances should be made with create, because onCreate requires the
 * RouteSource argument.
 */
package app.home.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.leanback.app.BrowseSupportFragment
import binding.SectionBinding
import com.milevo.tivify.app.tv.R

open class HomeSectionFragment : Fragment(),
    BrowseSupportFragment.MainFragmentAdapterProvider,
    BackHandler {

    /**
     * Set from the arguments in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var mainChildFragmentProvider: RouteSource

    private val childHost = ChildHostAdapter()

    private var _binding: SectionBinding? = null

    /**
     * True only when a child section is shown and that child reports it handles back; with no
     * child, or while detached, it is false.
     */
    override val isBackHandled: Boolean
        get() = mainChildFragment?.isBackHandled == true

    /**
     * Child fragment currently shown in the main holder, if any.
     */
    private val mainChildFragment: ChildSection?
        get() = if (isAdded) {
            // Only the regular holder is checked, so a screen added to the marginless container is
            // not returned here.
            childFragmentManager.findFragmentById(R.id.childFragmentHolderFL) as? ChildSection
        } else {
            null
        }

    /** The section's views, while they exist. */
    val binding: SectionBinding?
        get() = _binding

    /** The rows screen the section shows; it must be shown before this is read. */
    val childFragment: BaseRowsFragment
        get() = mainChildFragment as BaseRowsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment has no arguments or the RouteSource is missing; create supplies
        // both.
        mainChildFragmentProvider = arguments!!.getSerializable(CHILD_PROVIDER_KEY) as RouteSource
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_section, container, false)
        _binding = SectionBinding.bind(root)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first screen is built only on a fresh start with an empty holder. After recreation
        // the fragment manager restores the previous child, and building another would replace it.
        if (savedInstanceState == null
            && childFragmentManager.findFragmentById(R.id.childFragmentHolderFL) == null
        ) {
            val fragment = mainChildFragmentProvider.createRoute()
            // Kept off the back stack, so back cannot pop the section down to an empty holder.
            showChildFragment(fragment, this, addToBackstack = false)
        }
    }

    fun showChildFragment(
        mainChildFragment: ChildSection,
        currentFragment: Fragment,
        needMarginlessContainer: Boolean = false,
        addToBackstack: Boolean = true,
    ) {
        childFragmentManager.commit {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // The marginless path hides the current screen and adds the new one in a second
            // container, so the hidden screen keeps its state. The normal path replaces the
            // holder's content.
            if (needMarginlessContainer) {
                hide(currentFragment)
                add(R.id.childFragmentHolderMarginlessFL, mainChildFragment.getChildFragment())
            } else {
                replace(R.id.childFragmentHolderFL, mainChildFragment.getChildFragment(), null)
            }
            // A back stack entry lets back undo the whole transaction, e.g. removing the added
            // screen and showing the hidden one again.
            if (addToBackstack) {
                addToBackStack(null)
            }
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return childHost
    }

    private inner class ChildHostAdapter :
        BrowseSupportFragment.MainFragmentAdapter<HomeSectionFragment>(this@HomeSectionFragment) {

        /**
         * Both transition calls reach the shown child's own rows adapter; with no child, or no
         * adapter, they are dropped.
         */
        override fun onTransitionEnd() {
            mainChildFragment?.getRowsAdapter()?.onTransitionEnd()
        }

        override fun setEntranceTransitionState(notify: Boolean) {
            mainChildFragment?.getRowsAdapter()?.setEntranceTransitionState(notify)
        }
    }

    companion object {
        const val CHILD_PROVIDER_KEY = "CHILD_PROVIDER_KEY"

        /**
         * Stores the RouteSource as a Serializable argument, so it survives recreation and is read
         * back in onCreate.
         */
        fun create(source: RouteSource): HomeSectionFragment = HomeSectionFragment().apply {
            arguments = Bundle().apply { putSerializable(CHILD_PROVIDER_KEY, source) }
        }
    }
}
