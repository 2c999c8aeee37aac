/*
 * Exception carrying the ForbiddenAccountState error type that caused it.
 */
package com.milevo.android.data.network.exception

import com.milevo.android.data.model.ForbiddenAccountState

class ForbiddenAccountStateException(
    val error: ForbiddenAccountState.ErrorType
) : Exception()
