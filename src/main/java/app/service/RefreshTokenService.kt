package app.service

import com.milevo.android.data.entity.request.RefreshTokenBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Exchanges the stored refresh token for a new access token. Called without the access token.
 */
interface RefreshTokenService {

    @POST("auth/refresh")
    fun refresh(@Body body: RefreshTokenBody): Call<ResponseBody>
}
