/*
 * Holds private pageCount and totalCount integers.
 */
package com.milevo.android.data.entity.response

data class PaginationInfoResponse(
    private val pageCount: Int,
    private val totalCount: Int
)
