/*
 * Describes what an error screen shows: message, category and up to two labelled buttons; every
 * type is Serializable so a config can be stored in fragment arguments.
 */
package app.error2

import java.io.Serializable

data class ErrorViewConfig(
    val message: String,
    val errorType: ErrorType,
    val primaryAction: ErrorAction.Primary?,
    val secondaryAction: ErrorAction.Secondary?
) : Serializable {

    sealed class ErrorAction(): Serializable {
        data class Primary(val text: String): ErrorAction()
        data class Secondary(val text: String): ErrorAction()
    }

    sealed class ErrorType: Serializable {
        object UnexpectedError : ErrorType()
        object ConnectionError : ErrorType()

        object RootedDevice: ErrorType()
    }
}
