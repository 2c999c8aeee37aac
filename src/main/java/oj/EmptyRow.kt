package oj

import androidx.leanback.widget.ArrayObjectAdapter

/** True when the row's adapter holds no item. */
val ArrayObjectAdapter.isEmptyRow: Boolean
    get() = size() == 0
