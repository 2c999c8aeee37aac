/*
 * Room access to two tables. Channels are read in dial order or one by id; the user's channel list
 * is read in position order. Both tables are saved with replacement on key conflicts and cleared
 * separately.
 */
package id

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
interface ChannelDao {

    @Query("SELECT * FROM channels ORDER BY dial")
    fun getChannels(): Single<List<ChannelEntity>>

    /**
     * Completes empty, without error, when no channel has the id.
     */
    @Query("SELECT * FROM channels WHERE id = :id")
    fun getChannel(id: String): Maybe<ChannelEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveChannels(channels: List<ChannelEntity>): Completable

    @Query("SELECT * FROM user_channel_list ORDER BY position")
    fun getUserChannelList(): Single<List<UserChannelListItemEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserChannelList(items: List<UserChannelListItemEntity>): Completable

    /**
     * Leaves user_channel_list untouched; clearUserChannelList empties that table.
     */
    @Query("DELETE FROM channels")
    fun clear(): Completable

    @Query("DELETE FROM user_channel_list")
    fun clearUserChannelList(): Completable
}
