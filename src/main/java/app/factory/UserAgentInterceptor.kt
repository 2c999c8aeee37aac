/*
 * Rebuilds every request passing through the interceptor chain with the device's user agent string
 * as its User-Agent header, then continues the chain.
 */
package app.factory

import device.DeviceSpecProvider
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

internal class UserAgentInterceptor(private val deviceSpecProvider: DeviceSpecProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        (chain as RealInterceptorChain).run {
            request().run {
                // set drops any User-Agent already on the request first, so only one value is
                // sent, unlike add in PlatformHeaderInterceptor.
                newBuilder()
                    .headers(
                        headers
                            .newBuilder()
                            .set("User-Agent", deviceSpecProvider.userAgent)
                            .build()
                    )
                    .build()
            }
        }
    )
}
