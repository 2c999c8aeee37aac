package app.home

import id.SecureAccessDao

/**
 * Wraps SecureAccessDao and exposes its flag negated.
 */
class SecureAccessLockGate(
    val secureAccessDao: SecureAccessDao
) {
    object BooleanNegator : gi.e<Boolean, Boolean> {
        override fun apply(booleanObj: Boolean) = !booleanObj

    }

    /**
     * Emits the negated getSecureAccess() value through BooleanNegator.
     */
    fun observeAccessLocked(): ei.o_2<Boolean> =
        ni.j_2(secureAccessDao.getSecureAccess())
            .n(BooleanNegator)
}
