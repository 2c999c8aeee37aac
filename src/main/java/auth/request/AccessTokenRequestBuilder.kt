/*
 * Adds the access token from a SecureAccessEntity to an OkHttp request as an x-access-token
 * header. It returns a new Request built from a copy and leaves the original unchanged.
 * buildRequest reads only its two arguments.
 */
package auth.request

import com.milevo.android.data.entity.user.SecureAccessEntity
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import auth.RefreshTokenController
import di.ForbiddenResponseHandler
import okhttp3.Request
import session.UnauthorizedHandler

class AccessTokenRequestBuilder (
    val logger: Logger,
    val securityManager: SecureAccessRepository,
    val unauthorizedHandler: UnauthorizedHandler,
    val refreshTokenController: RefreshTokenController,
    val forbiddenResponseHandler: ForbiddenResponseHandler,
) {
    fun buildRequest(request: Request, secureAccessEntity: SecureAccessEntity): Request {
        // Copy of the request with the access token added as a header
        val newRequestBuilder = request.newBuilder()

        val accessToken = secureAccessEntity.accessToken
        // addHeader appends rather than replaces, so a request already carrying x-access-token
        // ends up with two such headers.
        newRequestBuilder.addHeader("x-access-token", accessToken)

        return newRequestBuilder.build()
    }
}
