/*
 * Room access to the secure access table. LIMIT 1 makes the read emit at most one row, even if the
 * table holds several. Save replaces a row with a conflicting key, and clear removes every row.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.entity.user.SecureAccessEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

@Dao
interface SecureAccessDao {

    /** Completes empty when nobody is signed in. */
    @Query("SELECT * FROM secure_access LIMIT 1")
    fun getSecureAccess(): Maybe<SecureAccessEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: SecureAccessEntity): Completable

    @Query("DELETE FROM secure_access")
    fun clear(): Completable
}
