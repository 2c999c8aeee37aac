/*
 * Room access to key bindings: all rows read in key code order, inserts that replace conflicts,
 * and deletes by key code or by package, each returned as an Rx type.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface AppKeyConfigurationDao {

    @Query("SELECT * FROM app_key_configuration ORDER BY keyCode")
    fun getAll(): Single<List<AppKeyConfigurationEntity>>

    /** A key bound before is bound again to the new app. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(configuration: AppKeyConfigurationEntity): Completable

    @Query("DELETE FROM app_key_configuration WHERE keyCode = :keyCode")
    fun deleteByKeyCode(keyCode: Int): Completable

    /**
     * Removes every row with the package, which may span several key codes.
     */
    @Query("DELETE FROM app_key_configuration WHERE packageName = :packageName")
    fun deleteByPackageName(packageName: String): Completable
}
