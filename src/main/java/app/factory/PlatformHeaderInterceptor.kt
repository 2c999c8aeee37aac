/*
 * Rebuilds every request passing through the interceptor chain with the device platform added as a
 * "platform" header, then lets the chain continue with that copy.
 */
package app.factory

import device.DeviceSpecProvider
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * Adds the device platform as the "platform" header to every request.
 */
internal class PlatformHeaderInterceptor(private val deviceSpecProvider: DeviceSpecProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        (chain as RealInterceptorChain).run {
            request().run {
                // add appends rather than replaces, so a request that already has a platform
                // header leaves with both values.
                newBuilder()
                    .headers(headers.newBuilder()
                        .add("platform", deviceSpecProvider.platform.value)
                        .build())
                    .build()
            }
        }
    )
}
