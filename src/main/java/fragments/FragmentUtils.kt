package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /** Puts [fragment] in [containerId] under [tag]; on the back stack under the same tag when [addToBackStack]. */
    @JvmStatic
    fun showFragment(fm: FragmentManager, containerId: Int, fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = fm.beginTransaction().replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }
}
