package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment

/**
 * Exposes a default Leanback adapter, creating a new one on each call.
 */
class RowsFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> =
        BrowseSupportFragment.MainFragmentAdapter(this@RowsFragment)

}
