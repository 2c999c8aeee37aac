/*
 * Contract for refreshing credentials for a request; DefaultRefreshTokenController returns true
 * only after a successful refresh.
 */
package auth

import app.api.RequestContext

interface RefreshTokenController {

    fun refreshToken(requestContext: RequestContext): Boolean
}
