package placeholder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import app.home.sections.HostFragment
import com.milevo.tivify.app.tv.R

/**
 * A page with nothing to show yet but a short message.
 */
class PlaceholderFragment : Fragment(), BrowseSupportFragment.MainFragmentAdapterProvider, HostFragment.Page {

    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = mainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            id = R.id.placeholder_message
            gravity = Gravity.CENTER
            setText(R.string.home_page_empty)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainFragmentAdapter.fragmentHost?.notifyViewCreated(mainFragmentAdapter)
        mainFragmentAdapter.fragmentHost?.notifyDataReady(mainFragmentAdapter)
    }
}
