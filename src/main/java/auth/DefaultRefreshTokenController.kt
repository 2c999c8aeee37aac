package auth

import device.DeviceSpecProvider
import app.api.RequestContext
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.service.RefreshTokenService
import com.google.gson.Gson
import com.milevo.android.data.entity.request.RefreshTokenBody
import com.milevo.android.data.entity.response.RefreshTokenResponseEntity
import com.milevo.android.data.entity.user.SecureAccessEntity
import id.UserDao
import javax.inject.Provider
import okhttp3.ResponseBody

class DefaultRefreshTokenController(
    private val logger: Logger,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val securityManager: SecureAccessRepository,
    private val userDao: Provider<UserDao>,
) : RefreshTokenController {

    override fun refreshToken(requestContext: RequestContext): Boolean {
        val refreshTokenService = requestContext.get(
            RefreshTokenService::class.java, RequestContext.Policy.Non
        )
        // Serialized so concurrent callers run one at a time, each reading the stored credentials
        // only after any earlier refresh has saved its token.
        return synchronized(this) {
            // A refresh needs an existing refresh token and device id; with no secure access
            // stored (a session ended by an earlier refusal) there is nothing to refresh.
            val oldCredentials = securityManager.getSecureAccess().blockingGet() ?: return false
            val refreshToken = oldCredentials.refreshToken()
            val deviceId = oldCredentials.deviceId()
            // Without a refresh token (a device migrated from the old app) no refresh is possible.
            if (refreshToken == null || deviceId == null) return endSession()
            val newCredentials = RefreshTokenBody(
                deviceSpecProvider.spec().appId,
                deviceSpecProvider.spec().appVersion,
                refreshToken,
                deviceId
            )
            logger.log("DefaultRefreshTokenController", "Calling refresh token", Logger.LogLevel.INFO)
            // execute() is synchronous, so this call blocks the calling thread while holding the
            // lock.
            val response = refreshTokenService.refresh(newCredentials).execute()
            when {
                response.isSuccessful -> {
                    // Throws if a successful response carries no body.
                    saveRefreshedToken(oldCredentials, response.body()!!)
                    logger.log("DefaultRefreshTokenController", "Refresh token successful", Logger.LogLevel.INFO)
                    true
                }
                else -> {
                    logger.log(
                        "DefaultRefreshTokenController",
                        "Error calling refresh token [" + response.raw().code + "][body=" + response.body() + "]",
                        Logger.LogLevel.ERROR
                    )
                    // A refused refresh ends the session.
                    if (response.code() == 401 || response.code() == 403) endSession()
                    false
                }
            }
        }
    }

    /**
     * Forgets the access and the user, so that the start after the unauthorized handler's restart
     * goes on as on a new device; false, as the refresh failed.
     */
    private fun endSession(): Boolean {
        userDao.get().clear().andThen(securityManager.clear()).blockingAwait()
        return false
    }

    /**
     * Only the token changes; the other fields come from the old entity and the expiry is copied
     * explicitly.
     */
    fun saveRefreshedToken(oldEntity: SecureAccessEntity, resp: ResponseBody) {
        // string() reads and consumes the body, so it can be read only once.
        val authTokenEntity = Gson().fromJson(resp.string(), RefreshTokenResponseEntity::class.java)
        val refreshedEntity = SecureAccessEntity.withToken(
            oldEntity, authTokenEntity.token
        ).apply {
            setExpiresAt(oldEntity.expiresAt())
        }
        // Blocks until the save finishes, so true is returned only after the new token is
        // persisted.
        securityManager.saveSecureAccess(refreshedEntity).blockingAwait()
    }
}
