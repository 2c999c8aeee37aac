package di

import com.milevo.android.data.model.ForbiddenAccountState

/**
 * Told when the backend answers 403: it refuses the account, the device or this version of the
 * app.
 */
interface ForbiddenResponseHandler {

    fun onForbidden(error: ForbiddenAccountState.ErrorType)
}
