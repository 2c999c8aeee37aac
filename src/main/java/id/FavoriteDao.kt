/*
 * A Room DAO interface with no methods declared.
 */
package id

import androidx.room.Dao

@Dao
interface FavoriteDao
