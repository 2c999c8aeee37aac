package xc

/**
 * The account and the media endpoints of the backend as one object, for the repositories that read
 * both. Retrofit services can't extend one another, so this joins two of them by delegation.
 */
class MainApi(
    val accountApi: AccountApi,
    val mediaApi: MediaApi,
) : AccountApi by accountApi, MediaApi by mediaApi
