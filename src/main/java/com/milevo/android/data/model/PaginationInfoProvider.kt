/*
 * Contract reporting a page count, an item count and a channel name.
 */
package com.milevo.android.data.model

interface PaginationInfoProvider {
    fun getPageCount(): Int

    fun getCount(): Int

    fun getChannelName(): String
}
