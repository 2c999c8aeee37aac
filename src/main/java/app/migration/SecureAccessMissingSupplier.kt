/*
 * Fails the emitter with an `IllegalStateException` when invoked, returning false if the emitter
 * could not take the error.
 */
package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity

class SecureAccessMissingSupplier(
        private val entityHolder: io.reactivex.rxjava3.core.SingleEmitter<SecureAccessEntity>
): () -> Boolean {
    override operator fun invoke(): Boolean {
        return entityHolder.tryOnError(IllegalStateException("SecureAccessEntity null") )
    }

}
