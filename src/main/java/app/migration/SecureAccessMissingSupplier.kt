package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity

class SecureAccessMissingSupplier(
        private val entityHolder: ei.p_2<SecureAccessEntity>
): () -> Boolean {
    /**
     * The IllegalStateException passed in reports a null SecureAccessEntity.
     */
    override operator fun invoke(): Boolean {
        return entityHolder.b(IllegalStateException("SecureAccessEntity null") )
    }

}
