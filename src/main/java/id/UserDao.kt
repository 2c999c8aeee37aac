/*
 * Room access to the users table. getUser emits at most one row, and completes empty when the
 * table is empty. Save replaces a conflicting row, and clear removes all rows.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.entity.user.UserEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

@Dao
interface UserDao {

    @Query("SELECT * FROM users LIMIT 1")
    fun getUser(): Maybe<UserEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(user: UserEntity): Completable

    @Query("DELETE FROM users")
    fun clear(): Completable
}
