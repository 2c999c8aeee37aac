package xc

import com.milevo.android.data.model.Config
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The remote configuration of the app, by platform and app version.
 */
interface ConfigApi {

    @GET("config")
    fun getConfig(@Query("platform") platform: String, @Query("version") version: String): Single<Config>
}
