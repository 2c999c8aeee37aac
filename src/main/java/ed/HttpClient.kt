package ed

import app.api.AccessTokenInterceptor
import app.api.RequestContext
import auth.request.AccessTokenRequestBuilder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The client of the backend APIs: OkHttp with the app's interceptors (platform, User-Agent) and
 * the access token, Gson bodies and RxJava 3 calls. [requestContext] gives the services that go
 * out without the token (the token refresh).
 */
class HttpClient(
    val baseUrl: String,
    interceptors: Set<Interceptor>,
    accessTokenRequestBuilder: AccessTokenRequestBuilder,
    val gson: Gson = GsonBuilder().create(),
) {

    private val plainClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .apply { interceptors.forEach { addInterceptor(it) } }
        .build()

    private val plainRetrofit: Retrofit = retrofit(plainClient)

    val requestContext: RequestContext = RequestContext(plainRetrofit) { retrofit }

    private val client: OkHttpClient = plainClient.newBuilder()
        .addInterceptor(AccessTokenInterceptor(accessTokenRequestBuilder, requestContext))
        .build()

    val retrofit: Retrofit by lazy { retrofit(client) }

    fun client(): OkHttpClient = client

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    private fun retrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
        .build()
}
