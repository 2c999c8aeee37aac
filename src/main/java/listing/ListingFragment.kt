package listing

import androidx.fragment.app.Fragment

/**
 * A listing of items whose clicks are ignored (ItemClickListener kind 2).
 */
open class ListingFragment : Fragment()
