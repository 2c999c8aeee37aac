/*
 * Reports access as locked when the secure-access source holds a value. It does so by negating
 * that source's isEmpty result through BooleanNegator.
 */
package app.home

import id.SecureAccessDao

class SecureAccessLockGate(
    val secureAccessDao: SecureAccessDao
) {
    object BooleanNegator : io.reactivex.rxjava3.functions.Function<Boolean, Boolean> {
        override fun apply(booleanObj: Boolean) = !booleanObj

    }

    fun observeAccessLocked(): io.reactivex.rxjava3.core.Single<Boolean> =
        secureAccessDao.getSecureAccess().isEmpty()
            .map(BooleanNegator)
}
