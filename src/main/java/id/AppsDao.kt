/*
 * Room access to stored apps: read all rows, save a list, replacing rows with conflicting keys, or
 * clear the table.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.model.App
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface AppsDao {

    @Query("SELECT * FROM apps")
    fun getApps(): Single<List<App>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveApps(apps: List<App>): Completable

    @Query("DELETE FROM apps")
    fun clear(): Completable
}
