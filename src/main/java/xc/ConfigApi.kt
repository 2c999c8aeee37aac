package xc

import com.milevo.android.data.entity.pairing.DevicePairingWelcomeEntity
import com.milevo.android.data.entity.pairing.DeviceStatusEntity
import com.milevo.android.data.model.Config
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The remote configuration of the app, by platform and app version, and the device's pairing.
 */
interface ConfigApi {

    @GET("config")
    fun getConfig(@Query("platform") platform: String, @Query("version") version: String): Single<Config>

    /** The welcome texts, the link and the code with which this device is paired. */
    @POST("devices/pairing")
    fun getDevicePairing(@Query("deviceId") deviceId: String): Single<DevicePairingWelcomeEntity>

    /** Whether the device is paired yet, with the session once it is. */
    @GET("devices/status")
    fun getDeviceStatus(@Query("deviceId") deviceId: String): Single<DeviceStatusEntity>
}
