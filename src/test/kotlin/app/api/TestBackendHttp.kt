package app.api

import app.factory.PlatformHeaderInterceptor
import app.factory.UserAgentInterceptor
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.viewmodel.SilentLogger
import auth.DefaultRefreshTokenController
import auth.request.AccessTokenRequestBuilder
import backend.StandInBackend
import com.milevo.android.data.model.ForbiddenAccountState
import device.DeviceSpecProvider
import di.ForbiddenResponseHandler
import ed.HttpClient
import session.UnauthorizedHandler

/** An Android TV device of app version [appVersion] (read at each request). */
class TestDeviceSpec(private val appVersion: () -> String = { "2.39.1" }) : DeviceSpecProvider {
    override val platform = DeviceSpecProvider.Platform("ANDROIDTV")
    override val userAgent = "TestAgent/1.0"
    override fun spec() = DeviceSpecProvider.Spec("app-id", appVersion())
    override fun getLanguage2() = "en"
    override fun getDeviceInfo() = DeviceSpecProvider.DeviceInfo("device-1", "ANDROIDTV", "en")
    override fun getAppUserAgent() = userAgent
    override fun getHttpAgent() = userAgent
}

/**
 * The app's HTTP client against [backend] as the object graph builds it: the platform and
 * User-Agent headers, the access token of [secureAccess], a refresh when it expired. What the
 * session handlers are told is kept in [unauthorized] and [forbidden].
 */
class TestBackendHttp(
    backend: StandInBackend,
    secureAccess: SecureAccessRepository,
    val deviceSpec: DeviceSpecProvider = TestDeviceSpec(),
    val logger: Logger = SilentLogger,
    /** Cleared with [secureAccess] when a refresh is refused. */
    val userDao: id.UserDao? = null,
) {
    val endpoints = BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl())
    val unauthorized = mutableListOf<Unit>()
    val forbidden = mutableListOf<ForbiddenAccountState.ErrorType>()

    val http = HttpClient(
        endpoints.apiBaseUrl,
        setOf(PlatformHeaderInterceptor(deviceSpec), UserAgentInterceptor(deviceSpec)),
        AccessTokenRequestBuilder(
            logger, secureAccess,
            object : UnauthorizedHandler {
                override fun onUnauthorized() {
                    unauthorized += Unit
                }
            },
            DefaultRefreshTokenController(logger, deviceSpec, secureAccess, javax.inject.Provider { checkNotNull(userDao) }),
            object : ForbiddenResponseHandler {
                override fun onForbidden(error: ForbiddenAccountState.ErrorType) {
                    forbidden += error
                }
            }
        )
    )

    fun <T> create(service: Class<T>): T = http.create(service)
}
