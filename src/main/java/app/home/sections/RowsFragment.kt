package app.home.sections

import androidx.leanback.app.RowsSupportFragment

/**
 * A menu page of rows that starts empty.
 */
class RowsFragment : RowsSupportFragment()
