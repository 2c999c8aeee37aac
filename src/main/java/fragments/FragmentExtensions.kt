package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The topmost added, visible fragment of [fragmentManager], if any.
 */
fun findVisibleFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.fragments.lastOrNull { it.isAdded && it.isVisible }
