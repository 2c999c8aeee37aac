package app.api

import retrofit2.Retrofit

/**
 * Gives the backend services by the access they need: Policy.Non services go out without the
 * access token (the token refresh itself), Policy.Authenticated ones with it.
 */
class RequestContext(
    private val plain: Retrofit,
    private val authenticated: () -> Retrofit,
) {

    enum class Policy {
        Non,
        Authenticated
    }

    fun <T> get(service: Class<T>, policy: Policy): T = when (policy) {
        Policy.Non -> plain.create(service)
        Policy.Authenticated -> authenticated().create(service)
    }
}
