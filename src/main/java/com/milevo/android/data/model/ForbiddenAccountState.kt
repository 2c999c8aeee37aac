package com.milevo.android.data.model

/** Why the backend refuses the account or the app. */
class ForbiddenAccountState(val error: ErrorType) {
    enum class ErrorType {
        AppNeedsRequiredUpdate,
        AppNeedsOptionalUpdate,
        ConnectionError,
        RootedDevice,
        UnexpectedError
    }
}
