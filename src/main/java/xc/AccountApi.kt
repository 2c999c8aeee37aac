/*
 * Declares the account endpoints for Retrofit. Each method maps to one request on a path relative
 * to the service's base URL, and returns an RxJava Single or Completable that performs the request
 * when subscribed. The two POST checks send their argument as the request body, and the GETs take
 * no parameters.
 */
package xc

import com.milevo.android.data.entity.request.CheckAnonymous
import com.milevo.android.data.entity.request.CheckLogin
import com.milevo.android.data.entity.user.AddonDetailEntity
import com.milevo.android.data.entity.user.UserEntity
import com.milevo.android.data.entity.user.UserPlanEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The account API: the user, the session checks, the plans and addons, logout.
 */
interface AccountApi {

    @GET("user")
    fun getUser(): Single<UserEntity>

    @POST("user/check-login")
    fun checkLogin(@Body body: CheckLogin): Single<UserEntity>

    @POST("user/check-anonymous")
    fun checkAnonymous(@Body body: CheckAnonymous): Single<UserEntity>

    @GET("user/plans")
    fun getUserPlans(): Single<List<UserPlanEntity>>

    @GET("user/addons")
    fun getAddons(): Single<List<AddonDetailEntity>>

    /**
     * Completable: only success or failure is reported, and no body is read.
     */
    @POST("user/logout")
    fun logout(): Completable

    /** The user's recording space, in hours. */
    @GET("user/quota")
    fun getQuota(): Single<com.milevo.android.data.model.Quota>
}
