/*
 * Room access to watch-later entries: list all, check one id, save a batch with replacement, and
 * delete one entry or all of them.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.model.WatchLaterEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface WatchLaterDao {

    @Query("SELECT * FROM watch_later")
    fun getAll(): Single<List<WatchLaterEntity>>

    /**
     * COUNT(*) > 0 turns the match count into a boolean. When no row has the id it is false, so
     * the Single still emits.
     */
    @Query("SELECT COUNT(*) > 0 FROM watch_later WHERE id = :id")
    fun contains(id: String): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entities: List<WatchLaterEntity>): Completable

    @Query("DELETE FROM watch_later WHERE id = :id")
    fun delete(id: String): Completable

    @Query("DELETE FROM watch_later")
    fun clear(): Completable
}
