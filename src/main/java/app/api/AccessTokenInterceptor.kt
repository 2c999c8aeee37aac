package app.api

import auth.request.AccessTokenRequestBuilder
import com.google.gson.JsonParser
import com.milevo.android.data.model.ForbiddenAccountState
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request with the stored access token. On 401 it has the token refreshed once and
 * sends the request again with the new token; when the refresh fails the unauthorized handler is
 * told. On 403 the forbidden handler is told the error the backend gives.
 */
class AccessTokenInterceptor(
    private val requestBuilder: AccessTokenRequestBuilder,
    private val requestContext: RequestContext,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val secureAccess = requestBuilder.securityManager.getSecureAccess().blockingGet()
            ?: return chain.proceed(original)
        val response = chain.proceed(requestBuilder.buildRequest(original, secureAccess))
        return when (response.code) {
            401 -> {
                if (requestBuilder.refreshTokenController.refreshToken(requestContext)) {
                    response.close()
                    val refreshed = requestBuilder.securityManager.getSecureAccess().blockingGet()!!
                    val retried = chain.proceed(requestBuilder.buildRequest(original, refreshed))
                    if (retried.code == 401) {
                        requestBuilder.unauthorizedHandler.onUnauthorized()
                    }
                    retried
                } else {
                    requestBuilder.unauthorizedHandler.onUnauthorized()
                    response
                }
            }
            403 -> {
                requestBuilder.forbiddenResponseHandler.onForbidden(forbiddenError(response))
                response
            }
            else -> response
        }
    }

    companion object {
        /** The ErrorType named by the "error" of a 403 body; UnexpectedError when it names none. */
        fun forbiddenError(response: Response): ForbiddenAccountState.ErrorType {
            val body = try {
                response.peekBody(4096).string()
            } catch (e: Exception) {
                ""
            }
            return errorType(body)
        }

        fun errorType(body: String?): ForbiddenAccountState.ErrorType {
            val name = try {
                JsonParser.parseString(body ?: "").asJsonObject.get("error")?.asString
            } catch (e: Exception) {
                null
            }
            return ForbiddenAccountState.ErrorType.values().firstOrNull { it.name == name }
                ?: ForbiddenAccountState.ErrorType.UnexpectedError
        }
    }
}
